package be.mirenia.libcombinatorics;

import java.util.Iterator;

import org.paukov.combinatorics.Generator;
import org.paukov.combinatorics.ICombinatoricsVector;
import org.paukov.combinatorics.permutations.PermutationGenerator;

/**
 * Lists each distinct arrangement of a vector once, so equal items are not told apart.
 */
public class AnagramGenerator<T> extends Generator<T> {
    private final PermutationGenerator<T> permutations;

    public AnagramGenerator(ICombinatoricsVector<T> originalVector) {
        permutations = new PermutationGenerator<>(originalVector);
    }

    @Override
    public ICombinatoricsVector<T> getOriginalVector() {
        return permutations.getOriginalVector();
    }

    /**
     * @return The number of distinct arrangements; none for an empty vector, as it lists none.
     */
    @Override
    public long getNumberOfGeneratedObjects() {
        if (getOriginalVector().getSize() == 0)
            return 0;
        return new Anagram(getOriginalVector().getVector()).numberOfAnagrams().longValue();
    }

    @Override
    public Iterator<ICombinatoricsVector<T>> iterator() {
        return permutations.iterator();
    }
}
