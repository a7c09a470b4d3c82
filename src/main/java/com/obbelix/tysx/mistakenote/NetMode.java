/*
 * Lists four environments; declaration order fixes each constant's ordinal.
 */
package com.obbelix.tysx.mistakenote;

/** The network environments that ServerUrls chooses between. */
public enum NetMode {
    ONLINE, PRE_ONLINE, QA, DEV
}
