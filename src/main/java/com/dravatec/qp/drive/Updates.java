package com.dravatec.qp.drive;

/**
 * Server calls that store or change data and answer with plain text ("Ok" on success). Each
 * throws when the connection fails; the callers catch it.
 */
public class Updates {
}
