/*
 * Abstract base implementing y1.b_2, adding no members or behaviour of its own.
 */
package app.invalidation;

public abstract class BindingBase implements y1.b_2 {}
