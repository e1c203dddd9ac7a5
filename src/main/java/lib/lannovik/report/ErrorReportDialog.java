/*
 * Shows a checklist of problem reasons for one CategoryItem. On OK, it posts the checked reasons
 * with the item's id, category title and position as a form request, then shows a toast with the
 * outcome. setReportTarget has to be called before the dialog is shown, because attaching to the
 * window builds ErrorReportAdapter from that target and loads its reasons. Views are looked up in
 * onCreate; onAttachedToWindow then builds the list, wires the buttons and applies theme colors.
 */
package lib.lannovik.report;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.HashMap;
import java.util.List;

import lib.page.core.app.AppContext;
import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.AppResources;
import lib.lannovik.BaseDialog;
import lib.wordbit.Navigator;
import lib.lannovik.ThemeResolver;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.SettingDataManager;

import org.json.JSONObject;

public class ErrorReportDialog extends BaseDialog {

    private RecyclerView itemList;
    private ErrorReportAdapter adapter;
    private Button cancelButton;
    private Button okButton;
    private LinearLayout titleLayout;

    private CategoryItem reportTarget;

    public ErrorReportDialog(Context context) {
        super(context);
    }

    private void initList()
    {
        setupAdapter();
        this.adapter.loadItems();
    }

    /**
     * A new adapter is built on each attach, so checks from an earlier attach are not kept.
     */
    private void setupAdapter()
    {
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
                // sendReport only starts the request and dismiss runs at once; the result toast
                // appears later through ToastUtil.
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
	 * Maps each checked title back to its reason code by comparing it with the localized
	 * error_report strings, then joins the codes with commas in list order. Example: with reasons
	 * 2 and 5 checked, errorType becomes 2,5. With nothing checked, errorType stays null, and no
	 * request or toast follows.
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
			boolean checked = "1".equals(item.get("checked"));
			if (checked)
			{
				String res = null;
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
			// The category title is looked up again through ItemRepository by item id, not taken
			// from reportTarget's own category.
			int position = reportTarget.getDisplayPositionInCategory();
			String category = ItemRepository.INSTANCE.getCategoryItem(reportTarget.getItemId()).getCategory().getTitle();
			String version = Navigator.getVersionName(); 
			String appName = context.getResources().getString(AppResources.StringIds.app_name);
			String packageName = context.getPackageName();
			// order is read from the ABC setting at send time as ABC or PLANNED, and answer_type
			// carries the joined codes.
			AndroidNetworking.post("https://api.report-service.example/app/insert_anwer_wrong.php").
					addBodyParameter("app_name", appName).
					addBodyParameter("item_id", String.valueOf(reportTarget.getItemId())).
					addBodyParameter("order", SettingDataManager.INSTANCE.isAbcOrder() ? "ABC" : "PLANNED").
					addBodyParameter("category_name", category).
					addBodyParameter("position_in_category", String.valueOf(position)).
					addBodyParameter("answer_type", errorType).
					addBodyParameter("package_name", packageName).
					addBodyParameter("version", version).
					addBodyParameter("api_level", "1").
					setPriority(Priority.MEDIUM).
					build().
					getAsJSONObject(new JSONObjectRequestListener() {
						@Override
						public void onResponse(JSONObject response) {
							ToastUtil.showTopToast(AppResources.StringIds.send_report_ok, Toast.LENGTH_SHORT);
						}

						@Override
						public void onError(ANError error) {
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
