package com.optimizely;

public enum LogType {
    MESSAGE,
    ERROR,
    EVENT
}
