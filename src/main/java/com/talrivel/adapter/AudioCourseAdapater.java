/*
 * Turns a list of course entities into list rows, each showing a title, the teacher names joined
 * by commas, a summed play count and a cover image. Row views are recycled: each new row stores a
 * ViewHolder as its tag, and later binds reuse it so each widget is looked up only once. Images
 * load asynchronously through the shared ImageLoader.
 */
package com.talrivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrivel.entity.EntityCourse;
import com.talrivel.jcyikao.R;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;

import java.util.List;

public class AudioCourseAdapater extends BaseAdapter {
    /**
     * Stores the caller's list reference, so getCount and getView always read the list's current
     * contents.
     */
    private List<EntityCourse> datas;
    private Context context;
    private ImageLoader imageLoader;

    public AudioCourseAdapater(Context context, List<EntityCourse> entityCourses) {
        this.context = context;
        this.datas = entityCourses;
        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a freshly inflated view gets a new holder; a recycled view already carries one in
        // its tag.
        if (v==null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_my_course, null);
            holder.course_image = (ImageView) v.findViewById(R.id.course_image);
            holder.course_title = (TextView) v.findViewById(R.id.course_title);
            holder.course_teacher = (TextView) v.findViewById(R.id.course_teacher);
            holder.course_lessionnum = (TextView) v.findViewById(R.id.course_lessionnum);
            v.setTag(holder);
        }else{
            holder = (ViewHolder) v.getTag();
        }
        StringBuffer sb = new StringBuffer();
        holder.course_title.setText(datas.get(i).getAudioName());
        // Commas go between names only, so teachers A, B and C give "A,B,C", and an empty teacher
        // list gives an empty string.
        for(int teacherIndex=0;teacherIndex<datas.get(i).getTeacherList().size();teacherIndex++){
            if(teacherIndex == datas.get(i).getTeacherList().size()-1){
                sb.append(datas.get(i).getTeacherList().get(teacherIndex).getName());
            }else{
                sb.append(datas.get(i).getTeacherList().get(teacherIndex).getName() + ",");
            }
        }
        holder.course_teacher.setText("讲师 : "+sb.toString());
        // Shows the sum of the two counters, so 10 page plays and 5 plays display as 15.
        holder.course_lessionnum.setText("播放量 : "+(datas.get(i).getPagePlayNum()+datas.get(i).getPlayNum()));
        // Builds the image URL by appending the course's image path to the base address.
        imageLoader.displayImage(Address.IMAGE_NET
                + datas.get(i).getImgUrl(), holder.course_image, HttpUtils.getDisPlay());
        return v;
    }
    class ViewHolder {
        private ImageView course_image;
        private TextView course_title;
        private TextView course_teacher;
        private TextView course_lessionnum;

    }
}
