package com.sydebex.mybillposters.constants;

/**
 * Web service values for the classes that implement it. Its implementers read none yet.
 */
public interface MBPWebServiceValues {
}
