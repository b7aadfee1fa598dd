package com.dravatec.qp.drive;

/**
 * The E-post form for the order clients (651, 775), opened from Pedidos.
 */
public class CuestionarioEpostPedido extends CuestionarioEpost {
}
