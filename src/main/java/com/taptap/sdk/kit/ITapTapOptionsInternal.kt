package com.taptap.sdk.kit

/**
 * Module options handed to a service's init; each module parses its own from a string.
 */
interface ITapTapOptionsInternal
