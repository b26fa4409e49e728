/*
 * Empty class with no fields or members.
 */
package com.calvemex.adlibrary.entity

class NoAdEvent
