/*
 * Shows one chapter of the Bible at a time in a scrollable, justified text view and lets the
 * reader change book, chapter and font size. The current book abbreviation, book name and chapter
 * are kept in shared preferences. loadLastPosition reads them back into fields and starts
 * VerseLoaderTask, which fetches the verses off the main thread and then shows them and writes the
 * position back. The arrow buttons and the book dialog resolve a Verse, and saveSelectionAndLoad
 * turns it into stored preferences before reloading. The dialog's spinners and list share the
 * fields testament, selectedBook and selectedChapter through the static populate helpers.
 */
package br.com.ralviza.lbm.mestre.biblia;

import a.b.b.a.c_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;

import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.db.LbmContentProvider;
import br.com.ralviza.lbm.mestre.util.TextViewPlus;

import app.data.model.Book;
import app.data.model.Verse;
import app.data.dao.BookDao;
import app.data.dao.CursorDao;
import app.data.dao.VerseDao;
import app.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class BibliaFragment extends c_2
{
	/**
	 * Stays null when the host activity does not implement BibliaListener.
	 */
	public BibliaListener listener;
	
	public interface BibliaListener
    {
    }
	
	public TextViewPlus titleView;
	public TextViewPlus textView;
	public ScrollView scrollView;
	public ImageButton arrowLeft;
	public ImageButton arrowRight;
	public ImageButton fontPlusButton;
	public ImageButton fontLessButton;
	public ProgressBar progressBar;
	
	/**
	 * Abbreviation, full name and chapter of the passage on screen, refreshed from preferences by
	 * loadLastPosition.
	 */
	public String bookAbbrev;
	public String bookName;
	public Integer chapter;
	public Integer fontSize;
	/**
	 * Book picked in the dialog; null when a lookup found no row, which makes populateChapters and
	 * the choose button do nothing.
	 */
	public Book selectedBook = null;
	public List<String> bookNames;
	public List<String> chapterNumbers;
	public Spinner bookSpinner;
	public Spinner chapterSpinner;
	/**
	 * Index of the dialog's book filter: 0 lists books with testament "V", 1 lists "N", any other
	 * value lists every book.
	 */
	public Integer testament;
	public ListView bookList;
	/**
	 * One-based chapter picked in the dialog; spinner position 0 is chapter 1.
	 */
	public Integer selectedChapter = 1;
	
	@Override
	public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // A failed cast is swallowed on purpose, so the activity may host this class without the
        // interface.
        try
        {
        	listener = (BibliaListener) activity;
        }
        catch (ClassCastException e)
        {
        	// the host activity does not have to implement BibliaListener
        }
    }
	
	@Override
    public void onDetach()
    {
        super.onDetach();
    }
	
	public View.OnClickListener titleClickListener = new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
	    	// Finds the current book by abbreviation so the dialog opens on its testament; if
	    	// several rows match, the loop keeps the last one.
	    	Cursor cursor = getActivity().getContentResolver().query(LbmContentProvider.bibliaLivrosUri, Book.columns, "abreviado = ?", new String[] {bookAbbrev}, null);
	    	
			if(cursor != null && cursor.getCount() > 0)
	    	{
				selectedBook = new Book();
		    	while (cursor.moveToNext())
		    	{
		    		selectedBook = BookDao.bookFromCursor(cursor);
		    	}
		    	cursor.close();
	    	}
			else
			{
				selectedBook = null;
			}

			// Mostra Diálogo de seleção de livro e capítulo
			View dialogView = View.inflate(getActivity(), R.layout.dialog_biblia, null);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setNegativeButton(R.string.fechar, null);
			builder.setPositiveButton(R.string.escolher, chooseBookListener);
			builder.setTitle("Selecionar Livro");
			builder.setCancelable(false);
			builder.setView(dialogView);

			bookSpinner = (Spinner) dialogView.findViewById(R.id.spinnerBiblia);
			bookSpinner.setOnItemSelectedListener(bookSelectedListener);
			// Maps the book to a filter index: testament "N" gives 1, any other testament gives 0,
			// and no book gives 2, the full sorted list.
			testament = selectedBook == null ? 2: (selectedBook.testament.equalsIgnoreCase("N") ? 1 : 0);
			bookSpinner.setSelection(testament);

			bookList = (ListView) dialogView.findViewById(R.id.listViewBook);
			bookList.setOnItemClickListener(bookClickListener);
			// populateBooks needs testament and bookList set above, and it picks selectedBook,
			// which populateChapters then reads; this order must hold.
			populateBooks(BibliaFragment.this);

			chapterSpinner = (Spinner) dialogView.findViewById(R.id.spinnerCapitulo);
			chapterSpinner.setOnItemSelectedListener(chapterSelectedListener);
			populateChapters(BibliaFragment.this);

			AlertDialog dialog = builder.create();
			// Overrides the setCancelable(false) given to the builder, so back or an outside tap
			// can still dismiss the dialog.
			dialog.setCancelable(true);
			dialog.show();
	    }
	};
	
	public View.OnClickListener arrowLeftListener = new View.OnClickListener()
    {
		@Override
		public void onClick(View view)
        {
			try
			{
				VerseDao verseDao = new VerseDao(getActivity());

				// Asks for the verse before verse 1 of the current chapter; its bookId and chapter
				// become the new position, so crossing into the previous book works too. A null
				// result leaves the screen unchanged.
				Verse prev = verseDao.findPreviousVerse(bookAbbrev, chapter, 1);

				if(prev != null)
				{
					saveSelectionAndLoad(BibliaFragment.this, prev);
				}
			}
			catch (Exception e)
			{
				Log.d("Expection", e.toString());
			}
        }
    };
	
	public View.OnClickListener arrowRightListener = new View.OnClickListener()
    {
		@Override
		public void onClick(View view)
        {
			try
			{
				VerseDao verseDao = new VerseDao(getActivity());

				// Same as the left arrow but in the other direction; any exception is only logged.
				Verse next = verseDao.findNextVerse(bookAbbrev, chapter, 1);

				if(next != null)
				{
					saveSelectionAndLoad(BibliaFragment.this, next);
				}
			}
			catch (Exception e)
			{
				Log.d("Expection", e.toString());
			}
        }
    };
    
    public View.OnClickListener fontPlusListener = new View.OnClickListener()
    {
    	@Override
    	public void onClick(View view)
        {
    		try
    		{
    	    	int fontSize = AppPrefs.getBibliaFontSize(getActivity());

    			// Size runs from 12 to 24 in steps of 2; e.g. 22 becomes 24, and a press at 24
    			// does nothing.
    			if(fontSize >= 24)
    			{
    				return;
    			}
    			
    			SharedPreferences.Editor prefs = getActivity().getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE).edit();
    			prefs.putInt("PREF_BIBLIA_FONT_SIZE", fontSize + 2);
    			prefs.commit();
    			
    			// The size is read back through AppPrefs after the commit, and the text is
    			// re-justified so line breaks fit the new size.
    			BibliaFragment.this.fontSize = AppPrefs.getBibliaFontSize(getActivity());
    			textView.setTextSize(BibliaFragment.this.fontSize);
    			textView.setJustifiedText(textView.getText().toString(), true);
    		}
    		catch (Exception e)
    		{
    			Log.d("Expection", e.toString());
    		}
        }
    };
    
    public View.OnClickListener fontLessListener = new View.OnClickListener()
    {
    	@Override
    	public void onClick(View view)
        {
    		try
    		{
    	    	int fontSize = AppPrefs.getBibliaFontSize(getActivity());

    			// Lower bound of the same range: 14 becomes 12, and a press at 12 does nothing.
    			if(fontSize <= 12)
    			{
    				return;
    			}
    			
    			SharedPreferences.Editor prefs = getActivity().getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE).edit();
    			prefs.putInt("PREF_BIBLIA_FONT_SIZE", AppPrefs.getBibliaFontSize(getActivity()) - 2);
    			prefs.commit();
    			
    			BibliaFragment.this.fontSize = AppPrefs.getBibliaFontSize(getActivity());
    			textView.setTextSize(BibliaFragment.this.fontSize);
    			textView.setJustifiedText(textView.getText().toString(), true);
    		}
    		catch (Exception e)
    		{
    			Log.d("Expection", e.toString());
    		}
        }
    };
    
    public DialogInterface.OnClickListener chooseBookListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if(selectedBook == null) return;
			
			bookAbbrev = selectedBook.abbreviation;
			bookName = selectedBook.name;
			// These fields are overwritten again from preferences inside saveSelectionAndLoad, so
			// the loaded passage comes from the stored values.
			chapter = selectedChapter;

			VerseDao verseDao = new VerseDao(getActivity());
			// Verse 1 of the chosen chapter is only used to carry the book id and chapter into
			// saveSelectionAndLoad.
			Verse verse = verseDao.findVerse(bookAbbrev, chapter, 1);
			
			// Shown until VerseLoaderTask.onPostExecute hides it again.
			if(progressBar != null) progressBar.setVisibility(View.VISIBLE);
			
			saveSelectionAndLoad(BibliaFragment.this, verse);
		}
	};
	
	public AdapterView.OnItemSelectedListener bookSelectedListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,long id)
		{
			// Switching the filter drops the old pick; populateBooks chooses a new selectedBook
			// before the chapter list is rebuilt.
			selectedBook = null;
			testament = position;
			populateBooks(BibliaFragment.this);
			populateChapters(BibliaFragment.this);
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};
	
	public AdapterView.OnItemSelectedListener chapterSelectedListener = new AdapterView.OnItemSelectedListener() 
	{
		@Override
	    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	    {
			selectedChapter = position + 1;
	    }

		@Override
		public void onNothingSelected(AdapterView<?> parent) 
		{
		}
    };
	
    public AdapterView.OnItemClickListener bookClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// bookNames holds the rows shown in bookList, so the clicked position indexes it
			// directly.
			Cursor cursor = getActivity().getContentResolver().query(LbmContentProvider.bibliaLivrosUri, Book.columns, "livro = ?", new String[] {bookNames.get(position)}, null);

			if(cursor != null && cursor.getCount() > 0)
	    	{
				selectedBook = new Book();
		    	while (cursor.moveToNext())
		    	{
		    		selectedBook = BookDao.bookFromCursor(cursor);
		    	}
		    	cursor.close();
	    	}
			else
			{
				selectedBook = null;
			}
			
			// Rebuilds the chapter spinner so it matches the new book's chapter count.
			populateChapters(BibliaFragment.this);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		View v = inflater.inflate(R.layout.fragment_biblia, container, false);
		
		titleView = (TextViewPlus)v.findViewById(R.id.titleBiblia);
		titleView.setOnClickListener(titleClickListener);
		
		textView = (TextViewPlus)v.findViewById(R.id.textBiblia);
		
		arrowLeft = (ImageButton)v.findViewById(R.id.arrowLeft);
		arrowLeft.setOnClickListener(arrowLeftListener);
		
		arrowRight = (ImageButton)v.findViewById(R.id.arrowRight);
		arrowRight.setOnClickListener(arrowRightListener);
		
		fontPlusButton = (ImageButton)v.findViewById(R.id.buttonFontPlus);
		fontPlusButton.setOnClickListener(fontPlusListener);
		
		fontLessButton = (ImageButton)v.findViewById(R.id.buttonFontLess);
		fontLessButton.setOnClickListener(fontLessListener);
		
		scrollView = (ScrollView) v.findViewById(R.id.bibliaScrollView);
		
		progressBar = (ProgressBar) v.findViewById(R.id.bibliaProgressBar);
		
		// Runs after every view is assigned, because the task touches the arrows right away and
		// the other views when it finishes.
		loadLastPosition();
		
		return v;
    }
	
	/**
	 * Looks up the book by the verse's bookId, keeping the last matching row, and stores its
	 * abbreviation, name and the verse's chapter. The preferences must be written before
	 * loadLastPosition, which reads them back to decide what to load.
	 */
	public static void saveSelectionAndLoad(BibliaFragment f, Verse verse)
	{
		Cursor cursor = f.getActivity().getContentResolver().query(LbmContentProvider.bibliaLivrosUri, Book.columns, "_id = ?", new String[] {verse.bookId.toString()}, null);
    	Book b = null;
		if(cursor != null && cursor.getCount() > 0)
    	{
			b = new Book();
	    	while (cursor.moveToNext())
	    	{
	    		b = BookDao.bookFromCursor(cursor);
	    	}
	    	cursor.close();
    	}

    	AppPrefs.setBibliaBook(f.getActivity(), b.abbreviation);
		AppPrefs.setBibliaBookFull(f.getActivity(), b.name);
		AppPrefs.setBibliaChapter(f.getActivity(), verse.chapter);
		
		f.loadLastPosition();
	}
	
	public final void loadLastPosition()
	{
		// Defaults apply when nothing has been stored yet, so the first run opens book "Gn",
		// chapter 1.
		bookAbbrev = getActivity().getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE).getString("PREF_BIBLIA_LIVRO", "Gn");
		bookName = getActivity().getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE).getString("PREF_BIBLIA_LIVRO_FULL", "Gênesis");
		chapter = getActivity().getSharedPreferences(AppPrefs.prefsName, Context.MODE_PRIVATE).getInt("PREF_BIBLIA_CAPITULO", 1);
		fontSize = AppPrefs.getBibliaFontSize(getActivity());
		
		// The task takes its book and chapter as a list of strings: index 0 is the abbreviation,
		// index 1 the chapter as text.
		ArrayList<String> params = new ArrayList<>();
		params.add(bookAbbrev);
		params.add(chapter.toString());
		new VerseLoaderTask().execute(params);
	}

	/**
	 * Fills bookList with the book names for the current testament filter and sets selectedBook.
	 * Row 0 is checked and loaded first. If the on-screen book's name is in the list, that row is
	 * checked instead and replaces selectedBook, so the dialog opens on the book being read.
	 */
	public static void populateBooks(BibliaFragment f)
	{
		Cursor cursor;
		List<String> books = null;

		String order = null;
		String selection = null;
		String[] selectionArgs = null;
		switch (f.testament)
		{
			case 0:
				selection = "testamento = ? ";
				selectionArgs = new String[] {"V"};
				break;
			case 1:
				selection = "testamento = ? ";
				selectionArgs = new String[] {"N"};
				break;
			// The full list is the only case that is ordered, by the livro_limpo column.
			default:
				order = "livro_limpo asc";
				break;
		}

		cursor = f.getActivity().getContentResolver().query(LbmContentProvider.bibliaLivrosUri, new String[] {"livro"}, selection, selectionArgs, order);

		if(cursor != null && cursor.getCount() > 0)
		{
			books = new ArrayList<>();
			while (cursor.moveToNext())
			{
				books.add(CursorDao.readString(cursor, "livro"));
			}
			cursor.close();
		}

		f.bookNames = books;
		ArrayAdapter<String> bookListAdapter = new ArrayAdapter<>(f.getActivity(), android.R.layout.simple_list_item_single_choice, f.bookNames);
		f.bookList.setAdapter(bookListAdapter);
		f.bookList.setItemsCanFocus(true);
		f.bookList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		f.bookList.setItemChecked(0, true);

		// Picks the first listed book as the fallback selection when the current book is not in
		// this filter.
		Cursor bookCursor = f.getActivity().getContentResolver().query(LbmContentProvider.bibliaLivrosUri, Book.columns, "livro = ?", new String[] {f.bookNames.get(0)}, null);

		if(bookCursor != null && bookCursor.getCount() > 0)
		{
			f.selectedBook = new Book();
			while (bookCursor.moveToNext())
			{
				f.selectedBook = BookDao.bookFromCursor(bookCursor);
			}
			bookCursor.close();
		}
		else
		{
			f.selectedBook = null;
		}

		for (int i = 0; i < f.bookNames.size(); i++)
		{
			// Names are matched ignoring case.
			if(f.bookNames.get(i).equalsIgnoreCase(f.bookName))
			{
				f.bookList.setItemChecked(i, true);

				Cursor bookCursor2 = f.getActivity().getContentResolver().query(LbmContentProvider.bibliaLivrosUri, Book.columns, "livro = ?", new String[] {f.bookNames.get(i)}, null);

				if(bookCursor2 != null && bookCursor2.getCount() > 0)
				{
					f.selectedBook = new Book();
					while (bookCursor2.moveToNext())
					{
						f.selectedBook = BookDao.bookFromCursor(bookCursor2);
					}
					bookCursor2.close();
				}
				else
				{
					f.selectedBook = null;
				}
				break;
			}
		}
	}

	/**
	 * Fills the chapter spinner with "1" to chapterCount, e.g. a count of 3 gives "1", "2", "3".
	 * If the selected book is the one being read, its current chapter is preselected; chapter 2
	 * sits at index 1 and sets selectedChapter to 2. Otherwise selectedChapter goes back to 1.
	 * Nothing happens when selectedBook is null.
	 */
	public static void populateChapters(BibliaFragment f)
	{
		if(f.selectedBook == null) return;
		
		f.chapterNumbers = new ArrayList<>();
		
		for (int i = 1; i <= f.selectedBook.chapterCount; i++)
		{
			f.chapterNumbers.add(String.valueOf(i));
		}
		
		ArrayAdapter<String> numbersAdapter = new ArrayAdapter<>(f.getActivity(), android.R.layout.simple_spinner_dropdown_item, f.chapterNumbers);
		numbersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		f.chapterSpinner.setAdapter(numbersAdapter);

		if(f.selectedBook.abbreviation.equalsIgnoreCase(f.bookAbbrev))
		{
			for (int i = 0; i < f.chapterNumbers.size(); i++)
			{
				if(f.chapterNumbers.get(i).equalsIgnoreCase(String.valueOf(f.chapter)))
				{
					f.chapterSpinner.setSelection(i);
					f.selectedChapter = i + 1;
					break;
				}
			}
		}
		else
		{
			f.selectedChapter = 1;
		}
	}
	
	/**
	 * Loads one chapter's verses in the background and then updates the title, text, scroll
	 * position, stored position and arrows on the main thread.
	 */
	public class VerseLoaderTask extends AsyncTask<ArrayList<String>, Integer, String>
	{
		@Override
		public void onPreExecute() 
		{
			// Arrows stay unclickable until onPostExecute, so no second load can start from them
			// while one is running.
			arrowRight.setClickable(false);
			arrowLeft.setClickable(false);
		}
		
		@Override
		public String doInBackground(ArrayList<String>... params) 
		{
			ArrayList<String> list = params[0];
			
			String text = null;
			Context ctx = getActivity();
			String book = list.get(0);
			int chapter = Integer.parseInt(list.get(1));
			String ab = "";
			
			// Two abbreviations map to fixed keys; any other keeps its first characters and
			// lowercases the last one, e.g. "GN" becomes "Gn" and "1CO" becomes "1Co".
			if(book.equalsIgnoreCase("Êx"))
			{
				ab = "Ex";
			}
			else if(book.equalsIgnoreCase("Jó"))
			{
				ab = "Joo";
			}
			else
			{
				ab = book.substring(0, book.length() - 1) + book.substring(book.length() - 1).toLowerCase();
			}
			
			Cursor cursor = ctx.getContentResolver().query(LbmContentProvider.bibliaUri, new String[] {"versiculo", "texto"}, "livro = ? and capitulo = ? ", new String[] {ab, String.valueOf(chapter)}, "versiculo asc");
			
			if(cursor != null && cursor.getCount() > 0)
	    	{
				// Builds one line per verse in ascending order, as "1. text", "2. text" and so on;
				// text stays null when no rows come back.
				StringBuffer sb = new StringBuffer();
				
		    	while (cursor.moveToNext())
		    	{
		    		sb.append(CursorDao.readInt(cursor, "versiculo").toString() + ". ");
		    		sb.append(CursorDao.readString(cursor, "texto"));
		    		sb.append("\n");
		    	}
		    	
		    	text = sb.toString();
	    	}
			if (cursor != null)
			{
				cursor.close();
			}
			
			return text;
		}
		
		@Override
		public void onPostExecute(String text) 
		{
			// The title joins the name and the chapter, e.g. "Gênesis 1".
			titleView.setText(bookName + " " + chapter);
			textView.setTextSize(fontSize);
			textView.setJustifiedText(text, true);
			// Each newly loaded chapter starts at the top.
			scrollView.scrollTo(0, 0);
			// Stores the shown position, so the next loadLastPosition opens the same chapter.
			AppPrefs.setBibliaBook(getActivity(), bookAbbrev);
			AppPrefs.setBibliaBookFull(getActivity(), bookName);
			AppPrefs.setBibliaChapter(getActivity(), chapter);
			arrowRight.setClickable(true);
			arrowLeft.setClickable(true);
			arrowLeft.setVisibility(View.VISIBLE);
			arrowRight.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}
}
