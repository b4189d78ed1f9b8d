package se.syrenor.itinerary;

/**
 * Enum to describe the current steps in the wizard
 */
enum WizardStep {
    /**
     * Names are passed as keys to showFragment and popBackStack. Renaming a constant changes those keys.
     */
    INSERT_BOOKING_REF, SELECT_DESTINATION, SELECT_HOTEL, DESTINATION;
}
