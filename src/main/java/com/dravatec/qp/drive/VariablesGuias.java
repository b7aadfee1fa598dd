package com.dravatec.qp.drive;

/**
 * The guides of an E-post pickup; the form only creates it when "Si" is chosen.
 */
public class VariablesGuias {
}
