package app.solver;

/**
 * The system the rows belong to; substitutions hand it through.
 */
public class LinearSystem {
}
