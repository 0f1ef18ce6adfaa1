/*
 * Shows fragments in one container, either by returning to one already on the back stack or by
 * committing a new add or replace. switchFragment does nothing if the tag names the top back-stack
 * entry. Otherwise it tries to pop back to an entry with that tag. Only if none exists does it
 * build a transaction with the animation, tag and back-stack choices from SwitchOptions.
 * SwitchOptions.Builder defaults to animated, horizontal, added to the back stack, add rather than
 * replace, and no tag.
 */
package vn.nordevik.ttvtranslate.navigation;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.util.Logger;

public class FragmentSwitcher {

    private FragmentManager fragmentManager;
    private int containerId;

    public FragmentSwitcher(FragmentManager fragmentManager , @IdRes int containerId){
        this.fragmentManager=fragmentManager;
        this.containerId=containerId;
    }

    public int switchFragment(Fragment fragment  , @NonNull SwitchOptions options){
        // -1 is returned for the no-op cases and also when an earlier entry is popped back to.
        // Only a fresh commit returns commit's result: the back-stack id when added to the stack,
        // a negative number otherwise.
        int transactionResult = -1;
        if(isBackStackTop(options.getTag()))
            return transactionResult;
        // Flag 0 pops down to the named entry but keeps that entry, so an earlier instance is
        // brought back rather than rebuilt. With a null tag there is no name to match, and nothing
        // is popped (a null name would pop the top entry).
        boolean hasPreviousFragment = options.getTag() != null && fragmentManager.popBackStackImmediate(options.getTag(),0);

        if(!hasPreviousFragment){
            FragmentTransaction fragmentTransaction = null;
            if(fragment ==null)
                return transactionResult;
            fragmentTransaction=fragmentManager.beginTransaction();
            if(options.isAnimated()){
                // setCustomAnimations takes enter, exit, pop-enter and pop-exit in that order, so
                // vertical switches push up going forward and down on back.
                if(options.isVertical()){
                    fragmentTransaction.setCustomAnimations(R.anim.push_up_in,
                            R.anim.push_up_out,
                            R.anim.push_down_in,
                            R.anim.push_down_out);
                }else{
                    fragmentTransaction.setCustomAnimations(R.anim.slide_right_in,
                            R.anim.slide_left_out,
                            R.anim.slide_left_in,
                            R.anim.slide_right_out);
                }


            }
            // Replace removes the fragments already in the container; add places the new fragment
            // on top of them.
            if(options.isReplace())
                fragmentTransaction.replace(containerId,fragment,options.getTag());
            else
                fragmentTransaction.add(containerId,fragment,options.getTag());
            // The tag recorded here is what isBackStackTop, the named pop above and
            // FragmentUtils.getTopFragment look for later.
            if(options.isAddToBackStack()){
                fragmentTransaction.addToBackStack(options.getTag());
            }

            transactionResult=fragmentTransaction.commit();
            Logger.logDebug("switchFragment # "+options.getTag()+" result: "+transactionResult);

        }
        return transactionResult;
    }

    /**
     * Creates the fragment through its public no-argument constructor. If that fails, the error is
     * printed and -1 is returned without touching the back stack.
     */
    public int switchFragment(@NonNull Class<? extends Fragment> fragmentClass , SwitchOptions options){
        Fragment fragment = null ;
        try {
            fragment = fragmentClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if(fragment ==null)
            return -1;
        return switchFragment(fragment, options);
    }

    /**
     * An empty stack, an unnamed top entry or a null tag all give false, so a null tag never
     * blocks a switch.
     */
    public boolean isBackStackTop(String tag){
        int backStackCount=fragmentManager.getBackStackEntryCount();

        if(backStackCount>0){
            FragmentManager.BackStackEntry topEntry=fragmentManager.getBackStackEntryAt(backStackCount-1);
            if(topEntry!=null && topEntry.getName()!=null)
                return topEntry.getName().equals(tag);
        }
        return false;
    }



    public static class SwitchOptions {
        private boolean animated = true ;
        private boolean addToBackStack=true;
        private String  tag ;
        private boolean replace =false;
        private boolean vertical=false;

        /**
         * Private, so options are only created through the Builder.
         */
        private SwitchOptions(){}


        public boolean isAnimated() {
            return animated;
        }



        public boolean isAddToBackStack() {
            return addToBackStack;
        }


        public boolean isVertical() {
            return vertical;
        }

        public String getTag() {
            return tag;
        }


        public boolean isReplace() {
            return replace;
        }



        public static class Builder{
            /**
             * The builder fills one options object and build returns that same instance, so
             * setters called after build still change it.
             */
            private final SwitchOptions options = new SwitchOptions();

            public Builder setTag(String tag){
                options.tag=tag;
                return this;
            }
            public Builder setAnimated(boolean animated){
                options.animated=animated;
                return this ;
            }
            public Builder setAddToBackStack(boolean addToBackStack){
                options.addToBackStack=addToBackStack;
                return this ;
            }
            public Builder setReplace(boolean replace){
                options.replace=replace;
                return this;
            }
            public Builder setVertical(boolean vertical){
                options.vertical=vertical;
                return this;
            }

            public SwitchOptions build(){
                return options;
            }
        }
    }
}
