/*
 * Host callbacks that ExcursionFragment uses to start booking an excursion, either by row or by
 * id.
 */
package se.syrenor.itinerary.fragment.excursion;

import se.syrenor.view.storage.utils.RowModels.ExcursionRow;

public interface ExcursionActionListener
{
    void bookExcursion(ExcursionRow excursion);
    void bookExcursionById(String excursionId);
}
