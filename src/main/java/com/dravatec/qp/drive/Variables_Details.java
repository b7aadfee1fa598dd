package com.dravatec.qp.drive;

/**
 * A stored answer read back for upload: the same llave/valor pair as Variable_Answers.
 */
public class Variables_Details extends Variable_Answers {
}
