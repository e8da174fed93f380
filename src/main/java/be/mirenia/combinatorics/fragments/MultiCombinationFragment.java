/*
 * Sets up the shared screen for combinations with repetition: k picks from the n input characters.
 * k is shown and may exceed n, the count is (n+k-1)!/(k!(n-1)!), and the library's
 * multi-combination generator lists the results. Repeated input characters raise a warning toast.
 */
package be.mirenia.combinatorics.fragments;

import android.os.Bundle;
import android.view.View;

import be.mirenia.android.ToastBuilder;
import be.mirenia.combinatorics.R;
import be.mirenia.libcombinatorics.Factorial;

import org.paukov.combinatorics.Generator;
import org.paukov.combinatorics.ICombinatoricsVector;
import org.paukov.combinatorics.combination.multi.MultiCombinationGenerator;

public class MultiCombinationFragment extends BaseCombinatoricsFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countLabel.setText(R.string.number_of_combinations_with_repetitions);
        setHasK(true);
        // Without the cap the seek bar reaches n + 10 and grows as a larger k is typed, since
        // picks may repeat.
        setLimitK(false);
    }

    @Override
    protected String calculateNumberOfGeneratedObjects() {
        int k = getK();
        int n = getN();

        // For n = 3 and k = 2: 4! / (2! × 2!) = 24 / 4 = 6.
        return Factorial.factorial(n + k - 1).divide(Factorial.factorial(k).multiply(Factorial.factorial(n - 1))).toString();
    }

    @Override
    protected String generateFormulaText() {
        int n = getN();
        int k = getK();
        return "${}^{" + String.valueOf(n) + "}\\bar{C}_{" + String.valueOf(k) + "}="
                + calculateNumberOfGeneratedObjects() + "$";
    }

    @Override
    protected Generator<Character> createGenerator(ICombinatoricsVector<Character> originalVector) {
        int k = getK();

        return new MultiCombinationGenerator<>(originalVector, k);
    }

    @Override
    protected void onInputContainsDuplicates(String input) {
        new ToastBuilder(activity)
                .setDuration(ToastBuilder.Duration.LONG)
                .setText(R.string.input_with_duplicates)
                .build()
                .show();
    }

}
