/*
 * Declares an empty public model class with no fields or methods.
 */
package com.nornefen.book.models;

public class Times_Model {
}
