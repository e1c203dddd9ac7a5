package lib.lannovik.report;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.a.a.e;
import com.a.e.g;

import java.util.HashMap;
import java.util.List;

import lib.page.core.app.AppContext;
import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.AppResources;
import lib.lannovik.BaseDialog;
import lib.lannovik.Navigator;
import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CardScheduler;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.data.user.SettingDataManager;

import org.json.JSONObject;

/**
 * Lets the user tick one or more problem types for a card and posts them as one report.
 */
public class ErrorReportDialog extends BaseDialog {

    private RecyclerView itemList;
    private ErrorReportAdapter adapter;
    private Button cancelButton;
    private Button okButton;
    private LinearLayout titleLayout;

    /**
     * Must be set through setReportTarget before show. Both the adapter and sendReport dereference
     * it.
     */
    private CategoryItem reportTarget;

    public ErrorReportDialog(Context context) {
        super(context);
    }

    /**
     * Runs on each attach with a fresh adapter, so ticks from an earlier showing are not kept.
     */
    private void initList()
    {
        setupAdapter();
        this.adapter.loadItems();
    }

    private void setupAdapter()
    {
        // instanceof is false only when the view lookup returned null.
        if (this.itemList instanceof RecyclerView)
        {
            this.adapter = new ErrorReportAdapter(this.reportTarget);
        }
        this.itemList.setAdapter(this.adapter);
    }

    private void setupButtons()
    {
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is started before the dialog closes. Its outcome arrives later as a
                // toast.
                sendReport();
                dismiss();
            }
        });
    }

	private void applyTheme()
	{
		this.titleLayout.setBackgroundColor(ThemeResolver.getNormalColor());
		ThemeResolver.applyDefaultButtonTheme(this.cancelButton);
		ThemeResolver.applyDefaultButtonTheme(this.okButton);
	}
	
	public void setReportTarget(CategoryItem target)
	{
		this.reportTarget = target;
	}

	/**
	 * Builds a comma-separated code list from the ticked rows. Ticking the rows for error_report2
	 * and error_report6 gives "2,6". Nothing is sent when no row is ticked.
	 */
	void sendReport()
	{
		Context context = AppContext.getContext();
		
		List<Object> items = adapter.getItems();
		String errorType = null;
		for (int i = 0; i < items.size(); i++)
		{
			HashMap<String, String> item = (HashMap<String, String>) items.get(i);
			String title = item.get("title");
			boolean checked = (item.get("checked") == "1");
			if (checked)
			{
				String res = null;
				// Each code matches its resource name. Titles are compared against the same
				// strings the adapter loaded, so the two must stay identical.
				if (title.contentEquals(context.getString(AppResources.StringIds.error_report1))) res = "1";
				else if (title.contentEquals(context.getString(AppResources.StringIds.error_report2))) res = "2";
				else if (title.contentEquals(context.getString(AppResources.StringIds.error_report3))) res = "3";
				else if (title.contentEquals(context.getString(AppResources.StringIds.error_report4))) res = "4";
				else if (title.contentEquals(context.getString(AppResources.StringIds.error_report5))) res = "5";
				else if (title.contentEquals(context.getString(AppResources.StringIds.error_report6))) res = "6";
				else if (title.contentEquals(context.getString(AppResources.StringIds.error_report7))) res = "7";
				if (errorType == null)
				{
					errorType = res;
				}
				else
				{
					errorType += (',' + res);
				}
			}
		}
		if (errorType != null)
		{
			int position = reportTarget.getDisplayPositionInCategory();
			String category = CardScheduler.ItemRepository.find(reportTarget.getItemId()).getCategory().getName();
			String version = Navigator.getVersionName(); 
			String appName = context.getResources().getString(AppResources.StringIds.app_name);
			String packageName = context.getPackageName();
			com.a.a_2.b("https://api.report-service.example/app/insert_anwer_wrong.php").
					a("app_name", appName).
					a("item_id", String.valueOf(reportTarget.getItemId())).
					a("order", SettingDataManager.INSTANCE.isAbcOrder() ? "ABC" : "PLANNED").
					a("category_name", category).
					a("position_in_category", String.valueOf(position)).
					a("answer_type", errorType).
					a("package_name", packageName).
					a("version", version).
					a("api_level", "1").
					a(e.MEDIUM).
					a().
					a(new g() {
						@Override
						public void a(JSONObject response) {
							// Toasts are the only feedback, since the dialog is already dismissed
							// by then.
							ToastUtil.showTopToast(AppResources.StringIds.send_report_ok, Toast.LENGTH_SHORT);
						}

						@Override
						public void a(com.a.c.a_2 error) {
							ToastUtil.showTopToast(AppResources.StringIds.send_report_error, Toast.LENGTH_SHORT);
						}
					});
		}
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		initList();
		setupButtons();
		applyTheme();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.dialog_error_report);

        this.titleLayout = (LinearLayout) findViewById(AppResources.ViewIds.layout_title);
        this.itemList = (RecyclerView) findViewById(AppResources.ViewIds.list_content);
        this.cancelButton = (Button) findViewById(AppResources.ViewIds.button_cancel);
        this.okButton = (Button) findViewById(AppResources.ViewIds.button_ok);
    }
}
