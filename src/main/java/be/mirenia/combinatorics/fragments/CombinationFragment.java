/*
 * Sets up the shared screen for combinations of k items from the n input characters. It shows the
 * k controls with k capped at n, computes the count as n!/(k!(n-k)!), and generates with the
 * library's simple combination generator. Input with repeated characters triggers a warning toast.
 */
package be.mirenia.combinatorics.fragments;

import android.os.Bundle;
import android.view.View;

import be.mirenia.android.ToastBuilder;
import be.mirenia.combinatorics.R;
import be.mirenia.libcombinatorics.Factorial;

import org.paukov.combinatorics.Generator;
import org.paukov.combinatorics.ICombinatoricsVector;
import org.paukov.combinatorics.combination.simple.SimpleCombinationGenerator;

public class CombinationFragment extends BaseCombinatoricsFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countLabel.setText(R.string.number_of_combinations);
        setHasK(true);
        // Capping k at n keeps n - k from going negative in the count.
        setLimitK(true);
    }

    @Override
    protected String calculateNumberOfGeneratedObjects() {
        int k = getK();
        int n = getN();

        // For input "abcd" and k = 2: 4! / (2! × 2!) = 24 / (2 × 2) = 6.
        return Factorial.factorial(n).divide(Factorial.factorial(k).multiply(Factorial.factorial(n - k))).toString();
    }

    @Override
    protected String generateFormulaText() {
        int n = getN();
        int k = getK();
        return "${}^{" + String.valueOf(n) + "}C_{" + String.valueOf(k) + "}="
                + calculateNumberOfGeneratedObjects() + "$";
    }

    @Override
    protected Generator<Character> createGenerator(ICombinatoricsVector<Character> originalVector) {
        int k = getK();

        return new SimpleCombinationGenerator<>(originalVector, k);
    }

    /**
     * Runs on the UI thread when the base's background duplicate check finds a character that
     * appears more than once.
     */
    @Override
    protected void onInputContainsDuplicates(String input) {
        new ToastBuilder(activity)
                .setDuration(ToastBuilder.Duration.LONG)
                .setText(getString(R.string.input_with_duplicates))
                .build()
                .show();
    }

}
