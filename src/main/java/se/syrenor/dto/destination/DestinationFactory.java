/*
 * Builds placeholder destinations with the unspecified id; since equals compares ids only, all
 * such test destinations are equal to each other.
 */
package se.syrenor.dto.destination;

public final class DestinationFactory {

    private DestinationFactory() {
    }

    public static Destination makeTestDestination() {
        return makeDestination(Destination.UNSPECIFIED, "TestDestination");
    }

    private static Destination makeDestination(int id, String name) {
        return new Destination(id, name);
    }

}
