package be.mirenia.combinatorics.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import be.mirenia.android.ToastBuilder;
import be.mirenia.android.ViewPagerFragment;
import be.mirenia.combinatorics.MainActivity;
import be.mirenia.combinatorics.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import katex.hourglass.in.mathlib.MathView;

import net.vrallev.android.cat.Cat;

import org.apache.commons.lang3.StringUtils;
import org.paukov.combinatorics.Factory;
import org.paukov.combinatorics.Generator;
import org.paukov.combinatorics.ICombinatoricsVector;

/**
 * A fragment to do combinatorics related stuff: to type an input and generate all possible objects.
 * The functionality for permutation, anagram and combination is similar, that's why they extend
 * this base fragment.
 */
public abstract class BaseCombinatoricsFragment extends ViewPagerFragment {

    protected MainActivity activity;

    private boolean limitK = false;

    // UI elements
    protected TextView inputText;
    protected TextView countLabel;
    protected TextView countText;
    protected MathView formulaMath;
    protected TextView outputText;
    protected ProgressBar progressBar;
    protected TextView nText;
    protected TextView kText;
    protected SeekBar kSeekBar;
    protected View kLayout;
    protected View coordinatorLayoutView;

    /**
     * This is static, so one generation is shared by every tab. The selected tab owns it, and
     * unselecting a tab cancels it and sets it back to null.
     */
    private static GeneratorTask generatorTask;

    private long lastTimeShownNumberToLarge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only MainActivity can host these fragments. The cast fails for any other activity.
        activity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.combinatorics_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Cat.d("onViewCreated called + " + this.toString());

        inputText = view.findViewById(R.id.input);
        countLabel = view.findViewById(R.id.count_label);
        countText = view.findViewById(R.id.count);
        formulaMath = view.findViewById(R.id.count_formula);
        outputText = view.findViewById(R.id.output);
        progressBar = view.findViewById(R.id.progress);
        nText = view.findViewById(R.id.n);
        kText = view.findViewById(R.id.k);
        kSeekBar = view.findViewById(R.id.k_seek_bar);
        kLayout = view.findViewById(R.id.k_layout);
        coordinatorLayoutView = activity.findViewById(R.id.snackbar_position);

        inputText.setSelectAllOnFocus(true);
    }

    /**
     * GONE rather than INVISIBLE, so tabs without k use no space for the k controls.
     */
    protected void setHasK(boolean hasK) {
        kLayout.setVisibility(hasK ? View.VISIBLE : View.GONE);
    }

    protected void setLimitK(boolean limitK) {
        this.limitK = limitK;
    }

    public void onFragmentSelected() {
        Cat.d("Selected " + this.toString());
        if (activity == null)
            return;

        Cat.d("Updating input text and k");
        // put the main activity values in our input and k text views
        inputText.setText(activity.getCurrentInput());
        // When k is limited, a k carried over from another tab is clamped to n. For example, k=7
        // with input "abc" becomes 3.
        if (limitK && activity.getCurrentK() > getN())
            kText.setText(String.valueOf(getN()));
        else
            kText.setText(String.valueOf(activity.getCurrentK()));

        nText.setText(String.valueOf(getN()));
        // Unlimited tabs allow k up to n+10, so selections with repetition can be larger than the
        // input.
        kSeekBar.setMax(getN() + (limitK ? 0 : 10));
        kSeekBar.setProgress(getK());

        // if the user changes the input we should change the generated permutations
        inputText.addTextChangedListener(mInputTextWatcher);
        kText.addTextChangedListener(mKTextWatcher);
        nText.addTextChangedListener(mNTextWatcher);
        kSeekBar.setOnSeekBarChangeListener(mKSeekBarChangeListener);

        // A task still set here was left by a tab of a destroyed (closed or recreated) activity,
        // which was never unselected: replace it, so this tab generates into its own views
        if (generatorTask != null) {
            generatorTask.cancel(true);
            generatorTask = null;
        }
        startGenerating();

        inputText.clearFocus();
        inputText.setSelectAllOnFocus(true);
    }


    /**
     * Listeners are removed so a hidden tab does not react to shared state and does not restart
     * generation.
     */
    public void onFragmentUnselected() {
        Cat.d("Unselected " + this.toString());
        // remove listeners
        inputText.removeTextChangedListener(mInputTextWatcher);
        kText.removeTextChangedListener(mKTextWatcher);
        nText.removeTextChangedListener(mNTextWatcher);
        kSeekBar.setOnSeekBarChangeListener(null);

        // stop doing the hard work
        if (generatorTask != null) {
            generatorTask.cancel(true);
            generatorTask = null;
        }
    }


    /**
     * This returns an empty buffer while the task is running, after it is cancelled, or when it
     * failed. get() does not block here because the status is already FINISHED.
     */
    public StringBuffer getGeneratedObjects() {
        if (generatorTask == null)
            return new StringBuffer();
        if (generatorTask.getStatus() == AsyncTask.Status.FINISHED) {
            try {
                return generatorTask.get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }
        return new StringBuffer();
    }



    /**
     * Count and formula are computed on the UI thread before the background task starts. The same
     * parameters keep the running task.
     */
    protected void startGenerating() {

        // do not restart the generation if it is still running with same parameters
        final String input = inputText.getText().toString();
        if (generatorTask != null) {
            if (generatorTask.equals(input, getN(), getK()))
                return;
            generatorTask.cancel(true);
        }

        onStartGenerating(input);

        // check for duplicates
        AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                char[] characters = params[0].toCharArray();
                HashSet<Character> chSet = new HashSet<>();
                for (char character : characters) {
                    chSet.add(character);
                }
                return chSet.size() < characters.length;
            }

            @Override
            protected void onPostExecute(Boolean duplicates) {
                if (duplicates) {
                    onInputContainsDuplicates(input);
                }
            }
        };
        task.execute(input);

        // show the number of generated values and formula
        countText.setText(calculateNumberOfGeneratedObjects());
        formulaMath.setDisplayText(generateFormulaText());

        // show Sorry if the number of permutations exceeds the maximum of a long
        try {
            Long.valueOf(calculateNumberOfGeneratedObjects());
        } catch (NumberFormatException e1) {
            new ToastBuilder(getActivity())
                    .setText(R.string.number_to_large_error)
                    .setDuration(ToastBuilder.Duration.LONG)
                    .build().show();
        }

        generatorTask = new GeneratorTask(input, getN(), getK());
        generatorTask.execute(input);
    }


    /**
     * Builds every generated object as one space-separated string. It also keeps a short preview
     * for the output tab.
     */
    private class GeneratorTask extends AsyncTask<String, Integer, StringBuffer> {
        private final int NUMBER_OF_PREVIEWS = 1024;

        public String input;
        public int n;
        public int k;
        boolean bufferPreviewed = false;
        boolean previewFull = false;

        // A preview of the generated values, max just as many objects as we can fit on one tab
        StringBuffer previewBuffer = new StringBuffer();
        // a full buffer of all the generated values
        StringBuffer buffer = new StringBuffer();

        // a long to indicate how many objects we expect to be generated
        long numberOfGeneratedObjects;

        /**
         * This is an overload that compares the generation parameters. It does not override
         * Object.equals.
         */
        public boolean equals(String input, int n, int k) {
            return this.input.equals(input) && this.n == n && this.k == k;
        }

        GeneratorTask(String input, int n, int k) {
            this.input = input;
            this.n = n;
            this.k = k;
        }

        @Override
        protected void onPreExecute() {
            outputText.setText("");
            progressBar.setProgress(0);
            progressBar.setMax(100);
            // reset count
            numberOfGeneratedObjects = 0;
            // reset output
            activity.setGeneratedOutput(0L, "");
        }

        @Override
        protected StringBuffer doInBackground(String... params) {
            try {
                ICombinatoricsVector<Character> originalVector =
                        Factory.createVector(toCharacterArray(params[0]));
                Generator<Character> generator = createGenerator(originalVector);
                numberOfGeneratedObjects = generator.getNumberOfGeneratedObjects();
                // used for showing progress
                long threshold = NUMBER_OF_PREVIEWS;
                Iterator<ICombinatoricsVector<Character>> iterator = generator.iterator();
                int counter = 0;
                while (iterator.hasNext()) {
                    ICombinatoricsVector<Character> permutationVector = iterator.next();
                    // Cancellation is checked once per object. Returning null from a cancelled
                    // task means onPostExecute is not called.
                    if (isCancelled()) {
                        Cat.w("Cancelled generator " + BaseCombinatoricsFragment.this.toString());
                        return null;
                    }
                    String permutation = BaseCombinatoricsFragment.characterArrayToString(permutationVector);
                    // The preview keeps the first 1024 objects. A run of dots as long as one
                    // object goes in before the 1024th, and after that previewFull is set.
                    if (counter < NUMBER_OF_PREVIEWS) {
                        if (counter == NUMBER_OF_PREVIEWS - 1) {
                            previewBuffer.append(StringUtils.repeat('.', permutationVector.getSize())).append(" ");
                            previewFull = true;
                        }
                        previewBuffer.append(permutation).append(" ");
                    }
                    buffer.append(permutation).append(" ");
                    // Progress is first reported at object 1024 and then after every tenth of the
                    // total. With 100000 objects, reports come at 1024 (1%), 11024, 21024 and so
                    // on. Inputs with 1024 or fewer objects report nothing until onPostExecute
                    // sets 100.
                    if (counter == threshold) {
                        // report progress
                        publishProgress((int) ((float) counter / (float) numberOfGeneratedObjects * 100));
                        // increase threshold
                        threshold += numberOfGeneratedObjects / 10;
                    }
                    // increase counter
                    counter++;
                }
                return buffer;
            } catch (OutOfMemoryError e) {
                // It seems we can't generate all the values because our device doesn't have enough
                // memory. Throw away buffers.
                buffer = null;
                // A toast shown from the background thread can throw a RuntimeException. That
                // exception is only logged.
                try {
                    new ToastBuilder(activity).setText("Not enough memory to generate all possible objects, please upgrade!")
                            .setDuration(ToastBuilder.Duration.LONG)
                            .build().show();
                } catch (RuntimeException ex) {
                    Cat.e(ex.getMessage());
                }
                return null;
            } catch (Exception e) {
                // Something else went wrong
                buffer = null;
                Cat.e(e.getMessage());
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progressArray) {
            // Values are percentages from 0 to 100.
            int progress = progressArray[0];
            // display the progress in the tab button
            activity.setGeneratedProgress(progress);
            // show the progress in the progress bar
            progressBar.setProgress(progress);
            // since the generating has started, we don't have to show the please wait message
            if (previewFull && !bufferPreviewed) {
                outputText.setText(previewBuffer);
                bufferPreviewed = true;
            }
        }

        @Override
        protected void onPostExecute(StringBuffer buffer) {
            try {
                progressBar.setProgress(100);
                // Results with fewer than 1024 objects never set previewFull, so their preview is
                // shown here. A null buffer passes the count with empty output.
                if (!bufferPreviewed) {
                    outputText.setText(previewBuffer);
                }
                // display in output
                activity.setGeneratedOutput(numberOfGeneratedObjects, buffer != null ? buffer.toString() : "");
            } catch (OutOfMemoryError e) {
                new ToastBuilder(activity).setText("This device can no longer handle this input." +
                        " We are getting out of memory errors left and right." +
                        " You are expecting to much!")
                        .setDuration(ToastBuilder.Duration.LONG).build().show();
            }
        }
    }

    protected String getInput() {
        return inputText.getText().toString();
    }

	/**
	 * An empty or non-numeric k falls back to n.
	 */
	protected int getK() {
		try {
			return Integer.valueOf(kText.getText().toString());
		} catch (NumberFormatException e) {
            // k has no valid value, set it to n
            return getN();
		}
    }

    /**
     * n counts every character of the input, including repeats.
     */
    protected int getN() {
        return inputText.length();
    }

    protected abstract String calculateNumberOfGeneratedObjects();

    protected abstract String generateFormulaText();

    protected abstract Generator<Character> createGenerator(ICombinatoricsVector<Character> originalVector);

    /**
     * Because i is always the current length, each insert at i appends.
     */
    public static String characterArrayToString(ICombinatoricsVector<Character> characterVector) {
        StringBuilder output = new StringBuilder(characterVector.getSize());
        for (int i = 0; i < characterVector.getSize(); i++)
            output.insert(i, characterVector.getValue(i));
        return output.toString();
    }

    public static Character[] toCharacterArray(String input) {
        Character[] result = new Character[input.length()];
        for (int i = 0; i < input.length(); i++)
            result[i] = input.charAt(i);
        return result;
    }

    /**
     * Override this if you need to do something special when the input is changed.
     * Executed in the UI thread!
     * @param input the new input
     */
    protected void onStartGenerating(String input) {

    }

    protected void onInputContainsDuplicates(String input) {

    }

    TextWatcher mInputTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // k follows edits to the input. For example, k=3 plus a two-character paste gives k=5,
            // and deleting one character from k=3 gives k=2.
            kText.setText(String.valueOf(getK() + count - before));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            nText.setText(String.valueOf(getN()));
            // Shrinking the input can leave k above n, so a limited k is clamped before the seek
            // bar is updated.
            if (limitK && getK() > getN())
                kText.setText(String.valueOf(getN()));
            kSeekBar.setMax(getN() + (limitK ? 0 : 10));
            kSeekBar.setProgress(getK());
            startGenerating();
            activity.setCurrentInput(inputText.getText().toString());
        }
    };

    TextWatcher mKTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field while editing and negative values are ignored. They do not restart
            // generation.
            if (s.toString().equals(""))
                return;
            // getK() reads the same text, and a k past an int as n
            int valueOfK = getK();
            if (valueOfK < 0)
                return;
            // if we have limited k we can't have k > n
            if (limitK && valueOfK > getN())
                kText.setText(String.valueOf(getN()));
            // maybe increase the max of the k seek bar
            if (!limitK && valueOfK + 10 > getN() + 10)
                kSeekBar.setMax(valueOfK + 10);
            kSeekBar.setProgress(getK());
            startGenerating();
            // The stored k is read back through getK(), so it is the clamped value.
            activity.setCurrentK(getK());
        }

    };

    TextWatcher mNTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().equals(""))
                return;
            int valueOfN;
            try {
                valueOfN = Integer.valueOf(s.toString());
            } catch (NumberFormatException e) {
                // more digits than an int holds: larger than n
                valueOfN = Integer.MAX_VALUE;
            }
            // n can only shorten the input. A larger value is reset to the current length.
            if (valueOfN == getN())
                return;
            if (valueOfN > getN()) {
                nText.setText(String.valueOf(getN()));
                return;
            }
            // set the input to be the first n chars of it
            CharSequence inputCharSequence = inputText.getText();
            // This keeps the first n characters: "abcde" with n=3 becomes "abc". Setting the input
            // also fires the input watcher, which starts a generation as well.
            CharSequence inputShort = inputCharSequence.subSequence(0, valueOfN);
            inputText.setText(inputShort);
            startGenerating();
        }

    };

    SeekBar.OnSeekBarChangeListener mKSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the user moves k here: setMax also calls back, with the old progress, and
            // would undo a k just typed.
            if (!fromUser)
                return;
            // Setting the k text also fires the k watcher, which starts a generation in turn.
            kText.setText(String.valueOf(progress));
            startGenerating();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };


}
