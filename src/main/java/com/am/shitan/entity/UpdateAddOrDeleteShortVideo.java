/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.am.shitan.entity;

public class UpdateAddOrDeleteShortVideo {
}
