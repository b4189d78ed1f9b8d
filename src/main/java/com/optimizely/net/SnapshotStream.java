/*
 * A ByteArrayOutputStream subtype adding nothing beyond a package-private constructor.
 */
package com.optimizely.net;

import java.io.ByteArrayOutputStream;

/** The compressed screenshot. */
final class SnapshotStream extends ByteArrayOutputStream {
    SnapshotStream() { }
}
