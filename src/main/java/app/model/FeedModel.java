/*
 * Final ModelBase subtype with no members beyond the implicit constructor.
 */
package app.model;

public final class FeedModel extends ModelBase {}
