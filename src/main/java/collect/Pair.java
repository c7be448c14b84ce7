/*
 * Immutable two-value holder whose equality, hash and string form are all derived from both
 * fields, so two pairs with equal contents behave as the same key in maps and sets; the
 * constructor only accepts a CharSequence as the first value.
 */
package collect;

import java.util.Objects;

public final class Pair {
    public final Object first;
    public final Object second;

    public Pair(CharSequence first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Pair)) {
            return false;
        }
        Pair pair = (Pair)other;
        return Objects.equals(pair.first, this.first) && Objects.equals(pair.second, this.second);
    }

    @Override
    public final int hashCode() {
        // Null fields hash as 0, and XOR makes a pair whose two fields hash alike hash to 0, so
        // swapped or repeated values collide.
        int firstHash = this.first == null ? 0 : this.first.hashCode();
        int secondHash = this.second == null ? 0 : this.second.hashCode();
        return firstHash ^ secondHash;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Pair{");
        stringBuilder.append(String.valueOf(this.first));
        stringBuilder.append(" ");
        stringBuilder.append(String.valueOf(this.second));
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
