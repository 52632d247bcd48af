/*
 * Shows a fixed list of four team entries built in code, each with a photo, name, job title and
 * introduction. getData fills list from literal names and titles, mipmap images and string
 * resources, and onCreateView then binds it to a ListView through a CommonAdapter whose convert
 * maps each teamData onto the row views. No network request is made.
 */
package com.selneto.chehangjinfu.Fragment.Member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.api.Adapter.CommonAdapter;
import com.selneto.chehangjinfu.api.Adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TeamFragment extends Fragment {


    private ListView team_list;
    private List<teamData> list;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_team,container,false);

        team_list= (ListView) view.findViewById(R.id.team_list);

        // Must run before setAdapter because it creates list; getActivity() for the string
        // resources is available since the fragment is attached during onCreateView.
        getData();

        team_list.setAdapter(new CommonAdapter<teamData>(getActivity(),list,R.layout.fragment_team_item) {
            @Override
            public void convert(ViewHolder v, teamData item) {

                // image_url holds a drawable resource id, so it is passed to setImageResource
                // instead of being loaded from a URL.
                v.setImageResource(R.id.team_item_image,item.getImage_url());//图片

                v.setText(R.id.team_item_name,item.getName());//姓名

                v.setText(R.id.team_item_job_title,item.getJob_title());//职位

                v.setText(R.id.team_introduce_text,item.getIntroduce_text());//简介


            }
        });



        return view;
    }

    private void getData() {

        // A new list on each call, so a repeated onCreateView does not duplicate the four entries.
        list=new ArrayList<>();

        teamData t1=new teamData();

        teamData t2=new teamData();

        teamData t3=new teamData();

        teamData t4=new teamData();

        t1.setName("张明远");

        t1.setJob_title("联合创始人");

        t1.setImage_url(R.mipmap.about1);

        t1.setIntroduce_text(getActivity().getString(R.string.team_text1));

        t2.setName("赵启航");

        t2.setJob_title("联合创始人");

        t2.setImage_url(R.mipmap.about2);

        t2.setIntroduce_text(getActivity().getString(R.string.team_text2));

        t3.setName("刘思源");

        t3.setJob_title("风控总监");

        t3.setImage_url(R.mipmap.about3);

        t3.setIntroduce_text(getActivity().getString(R.string.team_text3));

        t4.setName("周文博");

        t4.setJob_title("业务部总监");

        t4.setImage_url(R.mipmap.about4);

        t4.setIntroduce_text(getActivity().getString(R.string.team_text4));

        // The order of these adds is the top-to-bottom display order.
        list.add(t1);

        list.add(t2);

        list.add(t3);

        list.add(t4);

    }

    /**
     * Plain holder for one row; as a non-static inner class each instance keeps a reference to the
     * fragment.
     */
    class teamData{

         /**
          * A mipmap resource id despite the name.
          */
         int image_url;
         String name;
         String job_title;
         String introduce_text;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJob_title() {
            return job_title;
        }

        public void setJob_title(String job_title) {
            this.job_title = job_title;
        }

        public int getImage_url() {
            return image_url;
        }

        public void setImage_url(int image_url) {
            this.image_url = image_url;
        }

        public String getIntroduce_text() {
            return introduce_text;
        }

        public void setIntroduce_text(String introduce_text) {
            this.introduce_text = introduce_text;
        }
    }

}
