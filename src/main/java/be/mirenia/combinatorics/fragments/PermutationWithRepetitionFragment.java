/*
 * Fills in the permutations-with-repetition tab of the shared combinatorics fragment. It shows the
 * k field without capping it at n and counts n^k with BigInteger. It builds a LaTeX formula from
 * that count and hands the library generator the current k. Duplicate characters in the input
 * bring up a long toast.
 */
package be.mirenia.combinatorics.fragments;

import android.os.Bundle;
import android.view.View;

import be.mirenia.android.ToastBuilder;
import be.mirenia.combinatorics.R;

import java.math.BigInteger;

import org.paukov.combinatorics.Generator;
import org.paukov.combinatorics.ICombinatoricsVector;
import org.paukov.combinatorics.permutations.PermutationWithRepetitionGenerator;

/**
 * Words of k characters taken from the input, each as often as wanted. k is not limited to n,
 * and duplicate input gets a warning.
 */
public class PermutationWithRepetitionFragment extends BaseCombinatoricsFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countLabel.setText(R.string.number_of_permutations_with_repetitions);
        setHasK(true);
        // With k unlimited it may exceed n, so input AB can keep k at 3.
        setLimitK(false);
    }

    @Override
    protected String calculateNumberOfGeneratedObjects() {
        // Computes n^k. For n=2 and k=3 that is 8.
        return BigInteger.valueOf(getN()).pow(getK()).toString();
    }

    @Override
    protected String generateFormulaText() {
        int n = getN();
        int k = getK();
        // For n=2 and k=3 this gives ${}^{2}\bar{P}_{3}=8$; the doubled backslash puts a single
        // backslash in the string.
        return "${}^{" + String.valueOf(n) + "}\\bar{P}_{" + String.valueOf(k) + "}="
                + calculateNumberOfGeneratedObjects() + "$";
    }

    @Override
    protected Generator<Character> createGenerator(ICombinatoricsVector<Character> originalVector) {
        return new PermutationWithRepetitionGenerator<>(originalVector, getK());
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
