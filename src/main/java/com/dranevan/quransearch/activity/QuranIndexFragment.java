/*
 * Drives a two-list browser over a tree of Quran subject nodes held by the NodeCollection
 * singleton. The lower list shows the members of the current node family. The upper list holds one
 * entry, either "Main Menu" or the current node's value, and clicking it goes back. Selecting a
 * child pushes it onto the shared history stack, records its list position and calls loadNewView
 * with its name. Going back pops the stack and reloads the family of the new top, scrolling to the
 * remembered position. onCreateView must run before loadNewView, because every reload builds
 * adapters from rootView and relies on the history that onCreateView resets.
 */
package com.dranevan.quransearch.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dranevan.quransearch.R;
import com.dranevan.quransearch.nodeconstruct.Node;
import com.dranevan.quransearch.nodeconstruct.NodeCollection;
import com.dranevan.quransearch.nodeconstruct.NodeFamily;

public class QuranIndexFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * The fragment argument representing the page number for a
     * fragment.
     */
    public static final String ARG_PAGE = "ARG_PAGE";

    /**
     * The page number goes into the arguments bundle, which is kept when the fragment is
     * recreated; onCreate reads it back into mPage.
     */
    public static QuranIndexFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        QuranIndexFragment fragment = new QuranIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int mPage;

    public View rootView = null;

    private Node[] nodeFamilyMemberList = null;//It is an array of nodes stored in the collection of children of nodes

    /**
     * Built only when an ayat family is loaded; at other times it still holds whichever adapter
     * was built last, or null.
     */
    private AyatListAdapter iAyatListAdapter = null;

    private ListView ayatOrSubjectView = null;

    private ListView titleNAMEView = null;

    /**
     * Family currently shown; null until loadNewView first finds one, and onItemClick uses that
     * null to tell the root list from deeper levels.
     */
    private NodeFamily aNodeFamily = null;

    /**
     * One-element array backing the title adapter; loadNewView overwrites element 0 with the
     * current node's value before wrapping it in a new adapter.
     */
    private String[] titleNAME = {""};

    private String[] mainMenuWord = {"Main Menu"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
    }

    public QuranIndexFragment() {
    }

    public static QuranIndexFragment newInstance() {
        QuranIndexFragment fragment = new QuranIndexFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_fragment, container, false);


        //pushing the main menu in the collection, which the new view starts from
        NodeCollection.getInstance().getHistory().clear();
        NodeCollection.getInstance().getHistory().push(new Node("l1", "Main Menu"));

        ArrayAdapter<String> titleNameAdapter = new ArrayAdapter<String>
                (rootView.getContext(), android.R.layout.simple_list_item_1, mainMenuWord);

        titleNAMEView = (ListView) rootView.findViewById(R.id.returnlist);
        titleNAMEView.setAdapter(titleNameAdapter);
        titleNAMEView.setOnItemClickListener(this);

        // The root list comes straight from the collection's root nodes while aNodeFamily is still
        // null, so clicks here take the first branch of onItemClick.
        ArrayAdapter<Node> adapter = new ArrayAdapter<Node>
                (rootView.getContext(), android.R.layout.simple_list_item_1, NodeCollection.getInstance().getroot());

        ayatOrSubjectView = (ListView) rootView.findViewById(R.id.toplist);
        ayatOrSubjectView.setAdapter(adapter);
        ayatOrSubjectView.setOnItemClickListener(this);

        return rootView;
    }


    @Override
    public void onItemClick(AdapterView<?> theadapter, View view, int position, long id) {
        try {
            // The branches are told apart by aNodeFamily. With no family loaded the list is the
            // root, where any non-null node may be opened.
            if (theadapter == ayatOrSubjectView && ayatOrSubjectView != null && this.aNodeFamily == null) {
                Node selectedNode = (Node) theadapter.getItemAtPosition(position);
                if (selectedNode != null) {
                    NodeCollection.getInstance().getHistory().push(selectedNode);
                    NodeCollection.getInstance().setPreviousPosition(position);
                    this.loadNewView(selectedNode.getNodeName(), false);
                }
            } else if (theadapter == ayatOrSubjectView && ayatOrSubjectView != null && this.aNodeFamily != null
                    && !this.aNodeFamily.isAyatFamily()) {
                Node selectedNode = (Node) theadapter.getItemAtPosition(position);
                // In subject families, entries whose value contains this placeholder text are not
                // opened and leave the history untouched.
                if (selectedNode != null && !selectedNode.getNodeValue().contains("Coming Soon Insha Allah")) {
                    NodeCollection.getInstance().getHistory().push(selectedNode);
                    NodeCollection.getInstance().setPreviousPosition(position);
                    this.loadNewView(selectedNode.getNodeName(), false);
                }
            } else if (theadapter == ayatOrSubjectView && ayatOrSubjectView != null && this.aNodeFamily != null
                    && this.aNodeFamily.isAyatFamily()) {
                // Ayat rows are only read and queried here; selecting one neither pushes history
                // nor changes the view.
                String itemAtPosition = (String) theadapter.getItemAtPosition(position);
                iAyatListAdapter.getItemLanguague(position);
                iAyatListAdapter.getItemType(position);

            } else if (theadapter == titleNAMEView) {
                // The title list has a single row, so any click on it means going up one level.
                inFragmentBackPressed();
            }
        } catch (Exception e) {

        }
    }

    public void inFragmentBackPressed() {
        if (!NodeCollection.getInstance().getHistory().isEmpty()) {
            // The popped node is the level being left. Its name's suffix after the last "_", minus
            // one, becomes the scroll position restored in the parent list.
            Node lastn = NodeCollection.getInstance().getHistory().pop();

            // An empty stack after popping means the root entry itself was removed, so the root
            // family "l1" is reloaded and scrolled to the top.
            if (NodeCollection.getInstance().getHistory().isEmpty()) {
                NodeCollection.getInstance().setPreviousPosition(0);
                this.loadNewView("l1", true);
            } else {
                // For example, leaving "l1_2_7" takes "7" and restores position 6. A suffix that
                // is not a number makes parseInt throw, and onItemClick's catch absorbs it.
                NodeCollection.getInstance().setPreviousPosition(Integer.parseInt(lastn.getNodeName()
                        .substring(lastn.getNodeName().lastIndexOf("_") + 1)) - 1);
                this.loadNewView(NodeCollection.getInstance().getHistory().lastElement().getNodeName(), true);
            }
        }
    }

    public void loadNewView(String familyName, boolean returnclicked) {

        // A null result, or one without a family name, leaves both lists unchanged. aNodeFamily is
        // still replaced, so a null here sends later clicks down the root branch of onItemClick.
        aNodeFamily = NodeCollection.getInstance().getNodeFamilyFromSubjectDB(familyName);
        if (aNodeFamily != null && aNodeFamily.getFamilyName() != null) {
            NodeCollection.getInstance().getPreviousFamily()[0] = aNodeFamily.getParentName();
            // The root family shows "Main Menu" as its title. Any other family shows the value of
            // the node on top of the history, which callers push or pop before calling here.
            if (aNodeFamily.getFamilyName().equals("l1")) {
                ArrayAdapter<String> titleNameAdapter = new ArrayAdapter<String>
                        (rootView.getContext(), android.R.layout.simple_list_item_1, mainMenuWord);

                titleNAMEView = (ListView) rootView.findViewById(R.id.returnlist);
                titleNAMEView.setAdapter(titleNameAdapter);
            } else {
                titleNAME[0] = NodeCollection.getInstance().getHistory()
                        .lastElement().getNodeValue();
                ArrayAdapter<String> adapter2 = new ArrayAdapter<String>
                        (rootView.getContext(), android.R.layout.simple_list_item_1, titleNAME);

                titleNAMEView = (ListView) rootView.findViewById(R.id.returnlist);
                titleNAMEView.setAdapter(adapter2);
            }
            nodeFamilyMemberList = aNodeFamily.getNodeMembers();
            // Ayat families use the custom adapter. SURANAME nodes become separator rows and every
            // other node an ordinary row, in member order.
            if (aNodeFamily.isAyatFamily()) {
                if (nodeFamilyMemberList != null) {
                    iAyatListAdapter = new AyatListAdapter(rootView.getContext());
                    if (iAyatListAdapter != null)
                        for (int i = 0; i < nodeFamilyMemberList.length; i++) {
                            if (nodeFamilyMemberList[i].getNodeType() == Node.SURANAME) {
                                iAyatListAdapter.addSeparatorItem(nodeFamilyMemberList[i].getNodeName(),
                                        nodeFamilyMemberList[i].getNodeValue(),
                                        nodeFamilyMemberList[i].getNodeType(),
                                        nodeFamilyMemberList[i].getNodeLanguage());
                            } else {
                                iAyatListAdapter.addItem(nodeFamilyMemberList[i].getNodeName(),
                                        nodeFamilyMemberList[i].getNodeValue(),
                                        nodeFamilyMemberList[i].getNodeType(),
                                        nodeFamilyMemberList[i].getNodeLanguage());
                            }
                        }

                    ayatOrSubjectView = (ListView) rootView.findViewById(R.id.toplist);
                    ayatOrSubjectView.setAdapter(iAyatListAdapter);
                    ayatOrSubjectView.setOnItemClickListener(this);

                    iAyatListAdapter.notifyDataSetChanged();
                }
            } else {
                if (nodeFamilyMemberList != null) {
                    ArrayAdapter<Node> adapter = new ArrayAdapter<Node>
                            (rootView.getContext(), android.R.layout.simple_list_item_1, nodeFamilyMemberList);

                    ayatOrSubjectView = (ListView) rootView.findViewById(R.id.toplist);
                    ayatOrSubjectView.setAdapter(adapter);
                    ayatOrSubjectView.setOnItemClickListener(this);

                    adapter.notifyDataSetChanged();
                    // The list is scrolled back to the position saved before descending only when
                    // returning.
                    if (returnclicked)
                        ayatOrSubjectView.smoothScrollToPositionFromTop(NodeCollection.getInstance().getPreviousposition(), 0);
                }
            }
        }
    }
}
