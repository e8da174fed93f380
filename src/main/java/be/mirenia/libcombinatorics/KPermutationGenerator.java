/*
 * Lists ordered picks of k items by walking the simple combinations of k items one at a time and,
 * for each, listing its arrangements through a nested iterator. The count is n!/(n-k)! computed in
 * BigInteger and returned as a long.
 */
package be.mirenia.libcombinatorics;

import java.util.Collections;
import java.util.Iterator;

import org.paukov.combinatorics.Generator;
import org.paukov.combinatorics.ICombinatoricsVector;
import org.paukov.combinatorics.combination.simple.SimpleCombinationGenerator;
import org.paukov.combinatorics.permutations.PermutationGenerator;

/**
 * Lists the ordered picks of k items out of n, without repetition: every arrangement of every
 * combination of k items.
 */
public class KPermutationGenerator<T> extends Generator<T> {
    private final ICombinatoricsVector<T> originalVector;
    private final int k;

    public KPermutationGenerator(ICombinatoricsVector<T> originalVector, int k) {
        this.originalVector = originalVector;
        this.k = k;
    }

    @Override
    public ICombinatoricsVector<T> getOriginalVector() {
        return originalVector;
    }

    /**
     * @return n!/(n-k)!
     */
    @Override
    public long getNumberOfGeneratedObjects() {
        int n = originalVector.getSize();
        // For n=4 and k=2 this is 24/2=12.
        return Factorial.factorial(n).divide(Factorial.factorial(n - k)).longValue();
    }

    @Override
    public Iterator<ICombinatoricsVector<T>> iterator() {
        final Iterator<ICombinatoricsVector<T>> combinations =
                new SimpleCombinationGenerator<>(originalVector, k).iterator();
        return new Iterator<ICombinatoricsVector<T>>() {
            // Starts empty, so the first hasNext() pulls the first combination.
            private Iterator<ICombinatoricsVector<T>> permutations = Collections.emptyIterator();

            @Override
            public boolean hasNext() {
                // Moves on to the next combination whenever the current one's arrangements are
                // used up, and stops only when both iterators are exhausted.
                while (!permutations.hasNext() && combinations.hasNext()) {
                    ICombinatoricsVector<T> combination = combinations.next();
                    // The generator lists no arrangement of an empty vector, but one empty pick
                    // is the only one there is.
                    permutations = combination.getSize() == 0
                            ? Collections.singletonList(combination).iterator()
                            : new PermutationGenerator<>(combination, true).iterator();
                }
                return permutations.hasNext();
            }

            @Override
            public ICombinatoricsVector<T> next() {
                // Calling hasNext() first advances to a new combination when needed, so next()
                // also works without a prior hasNext().
                hasNext();
                return permutations.next();
            }
        };
    }
}
