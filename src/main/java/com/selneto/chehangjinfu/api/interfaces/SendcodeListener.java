/*
 * Declares no methods, so implementing it only marks a type.
 */
package com.selneto.chehangjinfu.api.interfaces;

public interface SendcodeListener {
}
