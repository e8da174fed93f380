package be.mirenia.libcombinatorics;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The letters of an input and how often each occurs, in order of first occurrence.
 */
public class Anagram {
    private final int length;
    private final List<Integer> frequencies;

    public Anagram(String input) {
        this(letters(input));
    }

    Anagram(List<?> letters) {
        Map<Object, Integer> counts = new LinkedHashMap<>();
        for (Object letter : letters) {
            Integer count = counts.get(letter);
            counts.put(letter, count == null ? 1 : count + 1);
        }
        length = letters.size();
        frequencies = new ArrayList<>(counts.values());
    }

    private static List<Character> letters(String input) {
        List<Character> letters = new ArrayList<>();
        for (char letter : input.toCharArray())
            letters.add(letter);
        return letters;
    }

    /**
     * @return n! divided by the factorial of each letter's frequency.
     */
    public BigInteger numberOfAnagrams() {
        BigInteger result = Factorial.factorial(length);
        for (int frequency : frequencies)
            result = result.divide(Factorial.factorial(frequency));
        return result;
    }

    /**
     * @return The number of distinct letters.
     */
    public int numberOfLetters() {
        return frequencies.size();
    }

    /**
     * @param i Index of a distinct letter, in order of first occurrence.
     * @return How often that letter occurs.
     */
    public int frequency(int i) {
        return frequencies.get(i);
    }
}
