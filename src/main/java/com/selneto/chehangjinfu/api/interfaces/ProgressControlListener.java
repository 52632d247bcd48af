/*
 * Pair of calls that show a loading indicator and then close it.
 */
package com.selneto.chehangjinfu.api.interfaces;

public interface ProgressControlListener {
    void showLoad();

    void closeLoad();
}
