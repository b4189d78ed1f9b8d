/*
 * Marker type that the excursion list's host activity must implement; onAttach enforces this.
 */
package se.syrenor.itinerary.fragment.excursion;

public interface ExcursionListHost
{
}
