package com.optimizely;

/** The two kinds of row of the preview log: errors and events. */
enum LogViewType {
    ERROR,
    EVENT
}
