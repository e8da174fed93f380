package be.mirenia.combinatorics.fragments;

import android.os.Bundle;
import android.view.View;

import be.mirenia.android.ToastBuilder;
import be.mirenia.combinatorics.R;
import be.mirenia.libcombinatorics.Factorial;

import org.paukov.combinatorics.Generator;
import org.paukov.combinatorics.ICombinatoricsVector;
import org.paukov.combinatorics.permutations.PermutationGenerator;

/**
 * All arrangements of the input. k is hidden, and each character counts as distinct, so
 * duplicate input gets a warning.
 */
public class PermutationFragment extends BaseCombinatoricsFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countLabel.setText(R.string.number_of_permutations);
        setHasK(false);
    }

    @Override
    protected String calculateNumberOfGeneratedObjects() {
        // Computes n!. For n=3 that is 6.
        return Factorial.factorial(getN()).toString();
    }

    @Override
    protected String generateFormulaText() {
        int n = getN();
        return "${}^{" + String.valueOf(n) + "}P_{" + String.valueOf(n) + "}="
                + calculateNumberOfGeneratedObjects() + "$";
    }

    @Override
    protected Generator<Character> createGenerator(ICombinatoricsVector<Character> originalVector) {
        // Equal characters are treated as distinct, so the list matches the count n!.
        return new PermutationGenerator<>(originalVector, true);
    }

    @Override
    protected void onInputContainsDuplicates(String input) {
        new ToastBuilder(activity)
                .setDuration(ToastBuilder.Duration.LONG)
                .setText(getString(R.string.input_with_duplicates))
                .build()
                .show();
    }

}
