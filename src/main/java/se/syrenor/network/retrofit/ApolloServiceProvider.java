package se.syrenor.network.retrofit;

/**
 * Interface for an ApolloService Provider
 */
public interface ApolloServiceProvider {

  /**
   * Gets the Apollo Service
   * 
   * @return the Apollo Service
   */
  ApolloService getApolloService();

  /**
   * Gets the synchronous Apollo Service
   * 
   * @return the synchronous Apollo Service
   */
  ApolloServiceSync getApolloServiceSync();
}
