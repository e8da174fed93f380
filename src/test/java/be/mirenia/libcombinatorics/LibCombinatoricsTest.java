/*
 * Plain JUnit tests of Factorial, Anagram, AnagramGenerator and KPermutationGenerator. listed()
 * makes each generator test also compare the listed results with the reported count and check that
 * none repeats.
 */
package be.mirenia.libcombinatorics;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.paukov.combinatorics.Factory;
import org.paukov.combinatorics.Generator;
import org.paukov.combinatorics.ICombinatoricsVector;

public class LibCombinatoricsTest {

    private static ICombinatoricsVector<Character> vector(Character... items) {
        return Factory.createVector(items);
    }

    /**
     * Checks that the generator lists as many objects as it counts, each once.
     */
    private static List<ICombinatoricsVector<Character>> listed(Generator<Character> generator) {
        List<ICombinatoricsVector<Character>> objects = generator.generateAllObjects();
        assertEquals(generator.getNumberOfGeneratedObjects(), objects.size());
        // The set has as many items as the list only if no two results are equal.
        assertEquals(objects.size(), new HashSet<>(objects).size());
        return objects;
    }

    @Test
    public void factorialStartsAtOneAndPassesALong() {
        assertEquals(BigInteger.ONE, Factorial.factorial(0));
        assertEquals(BigInteger.valueOf(120), Factorial.factorial(5));
        // 21! exceeds Long.MAX_VALUE, hence BigInteger.
        assertEquals(new BigInteger("51090942171709440000"), Factorial.factorial(21));
    }

    @Test
    public void anagramDividesByTheFactorialOfEachFrequency() {
        Anagram anagram = new Anagram("ABACA");
        // ABACA has A three times and B and C once: 5!/(3!·1!·1!)=20.
        assertEquals(BigInteger.valueOf(20), anagram.numberOfAnagrams());
        assertEquals(3, anagram.numberOfLetters());
        // Index 0 is A, first seen; index 2 is C.
        assertEquals(3, anagram.frequency(0));
        assertEquals(1, anagram.frequency(2));
        Anagram empty = new Anagram("");
        // An empty input gives 0!=1 anagram and no letters.
        assertEquals(BigInteger.ONE, empty.numberOfAnagrams());
        assertEquals(0, empty.numberOfLetters());
    }

    @Test
    public void anagramGeneratorListsEachDistinctArrangementOnce() {
        assertEquals(3, listed(new AnagramGenerator<>(vector('A', 'A', 'B'))).size());
        assertEquals(6, listed(new AnagramGenerator<>(vector('A', 'B', 'C'))).size());
        // Unlike Anagram, the generator counts 0 for an empty vector, matching its empty list.
        assertEquals(0, listed(new AnagramGenerator<>(vector())).size());
    }

    @Test
    public void kPermutationGeneratorListsEveryOrderedPickOnce() {
        // 4!/2!=12 ordered pairs.
        assertEquals(12, listed(new KPermutationGenerator<>(vector('A', 'B', 'C', 'D'), 2)).size());
        assertEquals(6, listed(new KPermutationGenerator<>(vector('A', 'B', 'C'), 3)).size());
        List<ICombinatoricsVector<Character>> none = listed(new KPermutationGenerator<>(vector('A', 'B'), 0));
        // k=0 lists one empty pick, 2!/2!=1.
        assertEquals(0, none.get(0).getSize());
    }
}
