/*
 * Stores one linear row as an insertion-ordered map from variable to coefficient. Each term's
 * variable keeps a link back to the row, so a variable can later fold its value or its definition
 * into every row that uses it.
 */
package app.solver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row: variable = constantValue + the sum of coefficient * variable over its terms. Each
 * variable of a term lists this row (SolverVariable.addRow).
 */
public class ArrayRow {
    public SolverVariable variable;
    public float constantValue;
    public final LinkedHashMap<SolverVariable, Float> terms = new LinkedHashMap<>();

    /**
     * Overwrites any earlier coefficient for v instead of adding to it.
     */
    public void put(SolverVariable v, float coefficient) {
        terms.put(v, coefficient);
        v.addRow(this);
    }

    /**
     * Folds v's value into the constant and drops v's term. With remove, v's row list drops this
     * row too; without, the caller clears that list itself.
     */
    public void substituteVariable(LinearSystem system, SolverVariable v, boolean remove) {
        Float coefficient = terms.remove(v);
        if (coefficient == null) {
            return;
        }
        // For example, a term 3·v with v.value 5 adds 15 to the constant.
        constantValue += coefficient * v.value;
        if (remove) {
            v.removeRow(this);
        }
    }

    /**
     * Replaces definition's variable by definition's terms and constant. A term that cancels out is
     * dropped; a new one lists this row.
     */
    public void substituteRow(LinearSystem system, ArrayRow definition, boolean remove) {
        // Removing the replaced term first means the loop below merges only the definition's own
        // terms.
        Float coefficient = terms.remove(definition.variable);
        if (coefficient == null) {
            return;
        }
        if (remove) {
            definition.variable.removeRow(this);
        }
        constantValue += coefficient * definition.constantValue;
        // Iterating over a copy lets the loop change terms safely even when definition is this
        // same row.
        for (Map.Entry<SolverVariable, Float> term : new ArrayList<>(definition.terms.entrySet())) {
            SolverVariable v = term.getKey();
            // Worked example: r = 3x + z with x = 4 + 2y gives a constant of 0 + 3·4 = 12 and a y
            // term of 0 + 3·2 = 6.
            float sum = terms.getOrDefault(v, 0f) + coefficient * term.getValue();
            // Sums within 0.001 of zero count as cancelled, so float rounding does not leave
            // near-zero terms behind.
            if (Math.abs(sum) < 0.001f) {
                terms.remove(v);
                v.removeRow(this);
            } else {
                // put registers this row with v again on every merge, including for variables the
                // row already held.
                put(v, sum);
            }
        }
    }
}
