/* Stand-in for SuperSLIM's LinearSLM: the id of the linear section layout. */
package com.tonicartos.superslim;

public class LinearSLM {
    public static final int ID = 1;
}
