/*
 * Fills the shared combinatorics screen for anagrams of the typed input. It hides the k controls,
 * counts the objects and writes the formula through an Anagram built from the input, and hands the
 * base an AnagramGenerator to list the objects. It keeps no state of its own; the base calls these
 * overrides each time generation starts.
 */
package be.mirenia.combinatorics.fragments;

import android.os.Bundle;
import android.view.View;

import be.mirenia.combinatorics.R;
import be.mirenia.libcombinatorics.Anagram;
import be.mirenia.libcombinatorics.AnagramGenerator;

import net.vrallev.android.cat.Cat;

import org.paukov.combinatorics.Generator;
import org.paukov.combinatorics.ICombinatoricsVector;

public class AnagramFragment extends BaseCombinatoricsFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countLabel.setText(R.string.number_of_anagrams);
        // There is no k here, so the seek bar and k field stay hidden, and the count and generator
        // use only the input.
        setHasK(false);
    }

    @Override
    protected String calculateNumberOfGeneratedObjects() {
        Anagram anagram = new Anagram(getInput());
        return anagram.numberOfAnagrams().toString();
    }

    @Override
    protected String generateFormulaText() {
        int n = getN();
        Anagram anagram = new Anagram(getInput());
        StringBuilder frequencies = new StringBuilder();
        // With no letters the subscript becomes "0", so an empty input still yields a complete
        // formula; otherwise the frequencies are joined with ", ", giving for example 3 letters
        // with frequencies 2 and 1 as "${}^{3}P_{2, 1}=...".
        if (anagram.numberOfLetters() > 0) {
            frequencies.append(String.valueOf(anagram.frequency(0)));
            for (int i = 1; i < anagram.numberOfLetters(); i++) {
                frequencies.append(", " + String.valueOf(anagram.frequency(i)));
            }
        } else {
            frequencies.append("0");
        }
        return "${}^{" + String.valueOf(n) + "}P_{" + frequencies + "}="
                + anagram.numberOfAnagrams() + "$";
    }

    @Override
    protected Generator<Character> createGenerator(ICombinatoricsVector<Character> vector) {
        return new AnagramGenerator<>(vector);
    }

    @Override
    protected void onStartGenerating(String input) {
        Cat.d("Starting generation for Anagram of " + input);
    }

}
