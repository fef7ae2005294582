/*
 * Declares an empty class with no fields or methods.
 */
package com.example.wespada.condorservicio.tools;

public class Insertar {}
