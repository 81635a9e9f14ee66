/*
 * Binds each DailyReading item to a possibly recycled row, showing the subject header and the date
 * block only when they differ from the previous item, then fills the title, reference and text
 * views. Because each row compares itself only with its predecessor, items sharing a date and
 * lesson must be adjacent for the date block to collapse. Each row gets a fresh
 * FacebookShareListener holding the displayed strings plus a day/month/year string. A click either
 * publishes directly through FacebookActivity.publishFeedStory or starts FacebookActivity for
 * result with the same values as extras. The context must be an Activity, since both inflation and
 * the share fallback cast it.
 */
package app.dailyreading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.ralviza.lbm.mestre.R;
import br.com.ralviza.lbm.mestre.socialnetwork.FacebookActivity;
import br.com.ralviza.lbm.mestre.util.TextViewAutoResize;

import e.c.k0;
import e.c.o0;

import java.util.List;

public class DailyReadingAdapter extends ArrayAdapter<DailyReading> {

    /**
     * Both getView and the share listener cast this to Activity, so any other Context type throws
     * ClassCastException.
     */
    public final Context context;
    /**
     * Inflated for each new row; it must contain every view id looked up in getView and
     * setDateViews, or calls on the null views returned by findViewById fail.
     */
    public final int layoutRes;

    public DailyReadingAdapter(Context context, int layoutRes, DailyReading[] objects) {
        super(context, layoutRes, objects);

        this.context = context;
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row whose header and date views may still be hidden
        // from an earlier item, which is why every branch below sets visibility explicitly.
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            view = inflater.inflate(this.layoutRes, parent, false);
        }

        DailyReading reading = getItem(position);

        TextView header;
        RelativeLayout layoutHeader;
        // Row 0 always shows its header. Later rows show it only when subject differs from the
        // previous item's, ignoring case, so items must arrive grouped by subject.
        if(position == 0){

            header = (TextView) view.findViewById(R.id.headerLeituraDiaria);
            layoutHeader = (RelativeLayout) view.findViewById(R.id.layoutHeaderLeituraDiaria);

            header.setVisibility(View.VISIBLE);
            layoutHeader.setVisibility(View.VISIBLE);
            header.setText(reading.subject);

        } else {

            DailyReading readingPrevious = getItem(position-1);
            // subjectPrevious must be non-null because equalsIgnoreCase is called on it; a null
            // current subject simply compares unequal and shows a header.
            final String subjectPrevious = readingPrevious.subject;

            header = (TextView) view.findViewById(R.id.headerLeituraDiaria);
            layoutHeader = (RelativeLayout) view.findViewById(R.id.layoutHeaderLeituraDiaria);

            if(subjectPrevious.equalsIgnoreCase(reading.subject)){
                header.setVisibility(View.GONE);
                layoutHeader.setVisibility(View.GONE);
            } else {
                header.setVisibility(View.VISIBLE);
                layoutHeader.setVisibility(View.VISIBLE);
                header.setText(reading.subject);
            }
        }

        // Turns the lower-case three-letter month abbreviation into a two-digit number for the
        // share date, e.g. "abr" gives "04". Matching is case-sensitive, any unlisted value leaves
        // monthResult empty, and a null month throws NullPointerException at the switch.
        String monthRequest = reading.month;
        String monthResult = "";

        switch (monthRequest) {
            case "mar":
                monthResult = "03";
                break;
            case "abr":
                monthResult = "04";
                break;
            case "mai":
                monthResult = "05";
                break;
            case "jun":
                monthResult = "06";
                break;
            case "jul":
                monthResult = "07";
                break;
            case "ago":
                monthResult = "08";
                break;
            case "set":
                monthResult = "09";
                break;
            case "out":
                monthResult = "10";
                break;
            case "nov":
                monthResult = "11";
                break;
            case "dez":
                monthResult = "12";
                break;
            case "jan":
                monthResult = "01";
                break;
            case "fev":
                monthResult = "02";
                break;
        }

        // The date views display this raw abbreviation, not monthResult.
        String month = reading.month;
        String day = reading.day;
        String year = reading.year;
        String lesson = reading.lesson;

        // The date block is hidden when month, day and lesson all equal the previous item's,
        // ignoring case; year is not compared. INVISIBLE rather than GONE keeps the space the
        // block occupies.
        if(position != 0){
            DailyReading dailyReadingPrevious = getItem(position-1);
            String monthPrevious = dailyReadingPrevious.month;
            String dayPrevious = dailyReadingPrevious.day;
            String lessonPrevious = dailyReadingPrevious.lesson;

            if(monthPrevious.equalsIgnoreCase(month) && dayPrevious.equalsIgnoreCase(day) && lessonPrevious.equalsIgnoreCase(lesson)){
                ((ImageButton) view.findViewById(R.id.calendarioLeituraDiaria)).setVisibility(View.INVISIBLE);
                ((TextView) view.findViewById(R.id.mesLeituraBiblia)).setVisibility(View.INVISIBLE);
                ((TextView) view.findViewById(R.id.diaLeituraBiblia)).setVisibility(View.INVISIBLE);
                ((TextView) view.findViewById(R.id.licaoLeituraBiblia)).setVisibility(View.INVISIBLE);
            } else{
                setDateViews(view, month, day, lesson);
            }
        } else {
            // Row 0 has no predecessor, so it always shows its date.
            setDateViews(view, month, day, lesson);
        }

        TextView tituloLeituraDiaria = (TextView) view.findViewById(R.id.tituloLeituraDiaria);
        TextViewAutoResize capituloLeituraDiaria = (TextViewAutoResize) view.findViewById(R.id.capituloLeituraDiaria);
        capituloLeituraDiaria.resetTextSize();
        TextView textoLeituraDiaria = (TextView) view.findViewById(R.id.textoLeituraDiaria);

        tituloLeituraDiaria.setText(reading.title);
        capituloLeituraDiaria.setText(reading.reference);
        textoLeituraDiaria.setText(reading.text);

        ImageButton facebook = (ImageButton) view.findViewById(R.id.iconFacebook);

        // Values are read back from the views just filled; with month "abr" the date string
        // becomes day + "/04/" + year. A new listener replaces whatever listener a recycled button
        // still held.
        facebook.setOnClickListener(new FacebookShareListener(tituloLeituraDiaria.getText().toString(),
                textoLeituraDiaria.getText().toString(), capituloLeituraDiaria.getText().toString(),
                day+"/"+monthResult+"/"+year));

        view.setClickable(false);
        return view;
    }

    /**
     * Forces the calendar icon and the month, day and lesson views visible, undoing an INVISIBLE
     * left on a recycled row, then writes the raw values into them.
     */
    public final void setDateViews(View view, String month, String day, String lesson){
        ImageButton calendarioLeituraDiaria = (ImageButton) view.findViewById(R.id.calendarioLeituraDiaria);
        TextView mesLeituraBiblia = (TextView) view.findViewById(R.id.mesLeituraBiblia);
        TextView diaLeituraBiblia = (TextView) view.findViewById(R.id.diaLeituraBiblia);
        TextView licaoLeituraBiblia = (TextView) view.findViewById(R.id.licaoLeituraBiblia);

        calendarioLeituraDiaria.setVisibility(View.VISIBLE);
        mesLeituraBiblia.setVisibility(View.VISIBLE);
        diaLeituraBiblia.setVisibility(View.VISIBLE);
        licaoLeituraBiblia.setVisibility(View.VISIBLE);

        mesLeituraBiblia.setText(month);
        diaLeituraBiblia.setText(day);
        licaoLeituraBiblia.setText(lesson);
    }

    /**
     * Inner, non-static class so onClick can reach the adapter's context; each instance carries
     * the four strings for one row.
     */
    public class FacebookShareListener implements View.OnClickListener {

        public String title;
        public String text;
        public String chapter;
        public String date;

        public FacebookShareListener(String titulo, String texto, String capitulo, String data) {
            this.title = titulo;
            this.text = texto;
            this.chapter = capitulo;
            this.date = data;
        }

        @Override
        public void onClick(android.view.View v) {
            // Publishing directly needs all of these: a non-null k0.j() result, r() true, a
            // non-null n() result whose e() is true, and "publish_actions" in m(). If any check
            // fails, the outer else branch launches FacebookActivity instead.
            k0 session = k0.j();

            o0 state = null;
            if (session != null) {
                state = session.n();
            }

            if (session != null &&
                    session.r() &&
                    state != null && state.e()) {

                boolean jaAutorizado = false;

                // Looks for the exact, case-sensitive string "publish_actions", stopping at the
                // first match.
                List<String> autorizacoes = session.m();
                for (String autorizacao : autorizacoes) {
                    if (autorizacao.equals("publish_actions")) {
                        jaAutorizado = true;
                        break;
                    }
                }

                if (jaAutorizado) {
                    FacebookActivity.publishFeedStory(DailyReadingAdapter.this.context, this.title, this.text, this.chapter, this.date);
                } else {

                    // Starts FacebookActivity for result with request code 1001, passing the four
                    // strings under the keys titulo, texto, capitulo and data; the result comes
                    // back to the hosting activity's onActivityResult.
                    Intent intent = new Intent(DailyReadingAdapter.this.context, FacebookActivity.class);
                    intent.putExtra("titulo", this.title);
                    intent.putExtra("texto", this.text);
                    intent.putExtra("capitulo", this.chapter);
                    intent.putExtra("data", this.date);
                    ((Activity) DailyReadingAdapter.this.context).startActivityForResult(intent, 1001);
                }
            } else {
                // Same launch as the branch above, with identical extras and request code, used
                // when the session checks fail.
                Intent intent;
                Log.e("DAILY_READING_ADAPTER", "BUSCA LOGIN");
                intent = new Intent(DailyReadingAdapter.this.context, FacebookActivity.class);
                intent.putExtra("titulo", this.title);
                intent.putExtra("texto", this.text);
                intent.putExtra("capitulo", this.chapter);
                intent.putExtra("data", this.date);
                ((Activity) DailyReadingAdapter.this.context).startActivityForResult(intent, 1001);
            }
        }
    }

}
