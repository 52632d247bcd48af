/*
 * Single callback that takes an int position, named skipInvitation.
 */
package com.selneto.chehangjinfu.api.interfaces;

public interface SelectInvitation {
    void skipInvitation(int Position);
}
