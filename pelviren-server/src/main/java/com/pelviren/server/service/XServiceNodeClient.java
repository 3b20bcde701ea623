/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.pelviren.server.service;

public class XServiceNodeClient {
}
