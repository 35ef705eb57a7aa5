/*
 * Holds one variable of a linear solver: its value, its identifiers and the ArrayRow objects that
 * reference it. Rows register and unregister through addRow and removeRow. Once the system fixes
 * the value, updateFromSystem has every registered row substitute the variable and then empties
 * the list. removeFromSystem instead substitutes a given row into each registered row. reset
 * returns the object to a reusable state, and compareTo and toString both work from id.
 */
package app.solver;

import java.util.Arrays;

public final class SolverVariable implements Comparable {
    public boolean inGoal;
    public float value;
    public int id = -1;
    public int index = -1;
    public int type = 0;
    public boolean used = false;
    /**
     * reset zeroes reserved but does not touch computed.
     */
    public final float[] computed = new float[9];
    public final float[] reserved = new float[9];
    /**
     * Starts with 16 slots; addRow doubles the array when it is full, and only the first rowCount
     * entries are meaningful.
     */
    public ArrayRow[] rows = new ArrayRow[16];
    public int rowCount = 0;
    public int rowCapacity = 0;
    public int kind;

    public SolverVariable(int kind) {
        this.kind = kind;
    }

    /**
     * Scans the filled slots first, so a row already present is ignored. A new row goes at index
     * rowCount, with the array doubled beforehand when full (for example, the 17th distinct row
     * grows it from 16 to 32 slots).
     */
    public final void addRow(ArrayRow arrayRow) {
        int i = 0;
        while (true) {
            int count = this.rowCount;
            if (i >= count) {
                ArrayRow[] arrayRowArr = this.rows;
                if (count >= arrayRowArr.length) {
                    this.rows = Arrays.copyOf(arrayRowArr, arrayRowArr.length * 2);
                }
                ArrayRow[] arrayRowArr2 = this.rows;
                int next = this.rowCount;
                arrayRowArr2[next] = arrayRow;
                this.rowCount = next + 1;
                return;
            }
            if (this.rows[i] == arrayRow) {
                return;
            } else {
                i++;
            }
        }
    }

    /**
     * Shifts every later entry left by one so the remaining rows keep their order. A row that is
     * not present leaves the list unchanged.
     */
    public final void removeRow(ArrayRow arrayRow) {
        int count = this.rowCount;
        for (int i = 0; i < count; i++) {
            if (this.rows[i] == arrayRow) {
                while (i < count - 1) {
                    ArrayRow[] arrayRowArr = this.rows;
                    int next = i + 1;
                    arrayRowArr[i] = arrayRowArr[next];
                    i = next;
                }
                this.rowCount--;
                return;
            }
        }
    }

    /**
     * Besides the numeric fields, this sets kind to 5 and nulls the used row slots so the rows can
     * be collected.
     */
    public final void reset() {
        this.kind = 5;
        this.type = 0;
        this.id = -1;
        this.index = -1;
        this.value = 0.0f;
        this.used = false;
        int count = this.rowCount;
        for (int i = 0; i < count; i++) {
            this.rows[i] = null;
        }
        this.rowCount = 0;
        this.rowCapacity = 0;
        this.inGoal = false;
        Arrays.fill(this.reserved, 0.0f);
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        // Orders by id ascending; for example, ids 3 and 7 give -4.
        return this.id - ((SolverVariable) obj).id;
    }

    /**
     * Stores the value, marks the variable used and sets index to -1. Each registered row then
     * substitutes this variable, and the list is emptied because those rows no longer refer to it.
     */
    public final void updateFromSystem(LinearSystem linearSystem, float value) {
        this.value = value;
        this.used = true;
        int count = this.rowCount;
        this.index = -1;
        for (int i = 0; i < count; i = i + 1) {
            this.rows[i].substituteVariable(linearSystem, this, false);
        }
        this.rowCount = 0;
    }

    /**
     * Every registered row substitutes the given row in place of this variable; the list is
     * cleared afterwards.
     */
    public final void removeFromSystem(LinearSystem linearSystem, ArrayRow arrayRow) {
        int count = this.rowCount;
        for (int i = 0; i < count; i = i + 1) {
            this.rows[i].substituteRow(linearSystem, arrayRow, false);
        }
        this.rowCount = 0;
    }

    @Override
    public final String toString() {
        return "" + this.id;
    }
}
