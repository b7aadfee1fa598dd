package com.dravatec.qp.drive;

/**
 * The order form of this client, opened from Pedidos by its client number.
 */
public class Tdcbbva2 extends CuestionarioPlatinum {
}
