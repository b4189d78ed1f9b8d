package com.optimizely.net;

import java.io.ByteArrayOutputStream;

/**
 * The private constructor lets only this class create instances.
 */
final class SnapshotStream extends ByteArrayOutputStream {
    private SnapshotStream() { }
}
