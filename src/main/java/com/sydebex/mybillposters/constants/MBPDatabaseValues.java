package com.sydebex.mybillposters.constants;

/**
 * Database values for the classes that implement it. Its implementers read none yet.
 */
public interface MBPDatabaseValues {
}
