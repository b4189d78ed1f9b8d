/*
 * Declares the asynchronous Retrofit endpoints of the backend, each as a GET path. Segments such
 * as {id} are filled from @Path arguments, and @Query arguments are appended as query parameters.
 * Every method returns void and delivers its parsed result or error through its final Callback, so
 * a call returns before the request completes.
 */
package se.syrenor.network.retrofit;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

import se.syrenor.dto.DestinationList;
import se.syrenor.dto.ExcursionList;
import se.syrenor.dto.HotelList;
import se.syrenor.dto.Response;
import se.syrenor.dto.climate.Climate;
import se.syrenor.dto.contact.ContactInformation;
import se.syrenor.dto.destination.Destination;
import se.syrenor.dto.destination.Details;
import se.syrenor.dto.hotelactivity.HotelActivityList;
import se.syrenor.dto.message.MessageList;
import se.syrenor.dto.poi.PoiResponse;
import se.syrenor.dto.trip.Trip;

public interface ApolloService {

  @GET("/destinations")
  public void getDestinations(Callback<DestinationList> destinationListCallback);

  @GET("/messages")
  public void getMessages(Callback<MessageList> messageListCallback);

  @GET("/about")
  public void getApolloContactInformation(Callback<ContactInformation> contactInfoCallback);

  /**
   * Returns a single Destination wrapped in Response, while ApolloServiceSync maps the same path
   * to Response<DestinationList>.
   */
  @GET("/destinations/{id}")
  public void getDestination(@Path("id") String id, Callback<Response<Destination>> callback);

  @GET("/excursionsForDestination/{id}")
  public void getExcursionsForDestination(@Path("id") String id, Callback<Response<ExcursionList>> callback);

  /**
   * Same path as the overload above, with startDate and endDate added as query parameters.
   */
  @GET("/excursionsForDestination/{id}")
  public void getExcursionsForDestination(@Path("id") String id, @Query("startDate") String startDate, @Query("endDate") String endDate,
      Callback<Response<ExcursionList>> callback);

  @GET("/hotelsForDestination/{id}")
  public void getHotelsForDestination(@Path("id") String id, Callback<HotelList> callback);

  /**
   * bearerToken is sent unchanged as the Authorization header value, so callers supply any scheme
   * prefix themselves.
   */
  @GET("/tripForBooking/{bookingNumber}")
  public void getTripForBooking(@Path("bookingNumber") String id, @Header("Authorization") String bearerToken,
      Callback<Response<Trip>> callback);

  @GET("/destinationDetails/{id}")
  public void getDestinationDetails(@Path("id") String id, Callback<Response<Details>> detailsCallback);

  @GET("/poiForDestination/{id}")
  public void getPoiForDestination(@Path("id") String id, Callback<Response<PoiResponse>> callback);

  @GET("/hotelActivities")
  public void getHotelActivitiesForDestination(@Query("hotelCode") String hotelCode, Callback<Response<HotelActivityList>> detailsCallback);

  /**
   * The two doubles are sent as the latitude and longitude query parameters.
   */
  @GET("/weatherForPosition")
  public void getWeatherForPosition(@Query("latitude") double latitude, @Query("longitude") double longitude,
      Callback<Response<Climate>> fetchWeatherCallback);
}
