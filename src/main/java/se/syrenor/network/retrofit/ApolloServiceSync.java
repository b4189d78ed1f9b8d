/*
 * Blocking counterpart of ApolloService for the same backend. Each method performs its request on
 * the calling thread and returns the parsed body directly instead of taking a Callback. Some paths
 * and result types differ from the asynchronous versions.
 */
package se.syrenor.network.retrofit;

import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

import se.syrenor.dto.DestinationList;
import se.syrenor.dto.ExcursionList;
import se.syrenor.dto.HotelList;
import se.syrenor.dto.Response;
import se.syrenor.dto.climate.Climate;
import se.syrenor.dto.destination.Details;
import se.syrenor.dto.poi.PoiResponse;
import se.syrenor.dto.trip.Trip;

public interface ApolloServiceSync {

  /**
   * Fetches /destinations/default, not the plain /destinations path used by
   * ApolloService.getDestinations.
   */
  @GET("/destinations/default")
  public Response<DestinationList> getDestinations();

  @GET("/destinations/{id}")
  public Response<DestinationList> getDestinationsForId(@Path("id") String id);

  @GET("/destinationDetails/{id}")
  public Response<Details> getDestinationDetails(@Path("id") String id);

  /**
   * Both excursion overloads return a bare ExcursionList, while the asynchronous ones wrap it in
   * Response.
   */
  @GET("/excursionsForDestination/{id}")
  public ExcursionList getExcursionsForDestination(@Path("id") String destinationCode);

  @GET("/excursionsForDestination/{id}")
  public ExcursionList getExcursionsForDestination(@Path("id") String destinationCode, @Query("startDate") String startDate,
      @Query("endDate") String endDate);

  /**
   * Wraps HotelList in Response, unlike the asynchronous version, which returns it unwrapped.
   */
  @GET("/hotelsForDestination/{id}")
  public Response<HotelList> getHotelsForDestination(@Path("id") String destinationCode);

  @GET("/tripForBooking/{bookingNumber}")
  public Response<Trip> getTripForBooking(@Path("bookingNumber") String id,
      @Header("Authorization") String bearerToken);

  @GET("/poiForDestination/{id}")
  public Response<PoiResponse> getPoiForDestination(@Path("id") String id);

  @GET("/weatherForPosition")
  public Response<Climate> getWeatherForPosition(@Query("latitude") double latitude,
      @Query("longitude") double longitude);

}
