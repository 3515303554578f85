package app.model;

/**
 * The result of building an order's route.
 */
public abstract class ModelBase {
}
