/* Stand-in for Fabric (io.fabric.sdk.android, not on Maven Central): a kit Fabric starts. */
package io.fabric.sdk.android;

public abstract class Kit {
}
