package com.ixdezo.emobile.Model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;

/**
 * Client for the user's own endpoints (/user/..., the deposit and the disclaimer). Every request carries
 * the session's uid and sid and is posted as one "json" parameter.
 */
public class UserModel extends BaseModel {

	public UserModel(Context context) {
		super(context);
	}
}
